/*
 * Order list screen: four state tabs feed a single container, R.id.contentc. init looks up the
 * tabs, sends their clicks and the back view's to onClick, and starts on all orders. onClick
 * builds a new fragment for the tapped tab and passes it to showTab, which updates the look of all
 * tabs and commits the replacement.
 */
package com.quanolin.andy.yuyangeducation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.fragment.AllIndentFragment;
import com.quanolin.andy.yuyangeducation.fragment.IndentedFragment;
import com.quanolin.andy.yuyangeducation.fragment.IndentingFragment;
import com.quanolin.andy.yuyangeducation.fragment.OnPaymentIndentFragment;

/**
 * 我的订单：全部 / 待付款 / 进行中 / 已完成 四个标签，每次点击新建对应的片段放入 R.id.contentc。
 */
public class MyIndentActivity extends QuanoLinEducationBaseActivity {

	/**
	 * Tab views are held as fields because showTab walks all four each time the tab changes.
	 */
	TextView allindent, onpayment, indenting, indented;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 订单片段在构造时就读取 Constants.indentactivity，必须先赋值
		Constants.indentactivity = this;
		setContentView(R.layout.activity_myindent);
		init();
	}

	private void init() {
		findViewById(R.id.left).setOnClickListener(this);
		allindent = (TextView) findViewById(R.id.allindent);
		onpayment = (TextView) findViewById(R.id.onpayment);
		indenting = (TextView) findViewById(R.id.indenting);
		indented = (TextView) findViewById(R.id.indented);
		allindent.setOnClickListener(this);
		onpayment.setOnClickListener(this);
		indenting.setOnClickListener(this);
		indented.setOnClickListener(this);
		// 默认显示全部订单
		allindent.performClick();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.allindent:
			showTab(allindent, new AllIndentFragment());
			break;
		case R.id.onpayment:// 待付款 state 2
			showTab(onpayment, new OnPaymentIndentFragment());
			break;
		case R.id.indenting:// 进行中 state 1
			showTab(indenting, new IndentingFragment());
			break;
		case R.id.indented:// 已完成 state 3
			showTab(indented, new IndentedFragment());
			break;
		default:
			break;
		}
	}

	/**
	 * Exactly one tab ends up selected and in the highlight colour, the rest in the default
	 * colour. The old fragment is replaced without being added to the back stack, so pressing back
	 * leaves the screen instead of returning to an earlier tab.
	 */
	private void showTab(TextView tab, Fragment fragment) {
		for (TextView t : new TextView[] { allindent, onpayment, indenting, indented }) {
			t.setSelected(t == tab);
			t.setTextColor(t == tab ? 0xFF1E88E5 : 0xFF333333);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.contentc, fragment).commit();
	}
}
