/*
 * Coupon list screen with four filter tabs sharing one container. init caches the four tab
 * TextViews, routes their clicks and the back view's to onClick, and opens the all-coupons tab.
 * onClick picks a fresh fragment for the tab and hands it to showTab, which restyles all four tabs
 * and swaps the fragment in.
 */
package com.quanolin.andy.yuyangeducation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.fragment.AllCouponFragment;
import com.quanolin.andy.yuyangeducation.fragment.OnUseCouponFragment;
import com.quanolin.andy.yuyangeducation.fragment.OnUseedCouponFragment;
import com.quanolin.andy.yuyangeducation.fragment.OnWasCouponFragment;

/**
 * 我的优惠券：全部 / 未使用 / 已使用 / 已过期 四个标签，每次点击新建对应的片段放入 R.id.contentc。
 */
public class MyCouponActivity extends QuanoLinEducationBaseActivity {

	/**
	 * The four tab views are kept as fields so that showTab can restyle every tab on each switch.
	 */
	TextView allcoupon, onuse, onuseed, onwas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 优惠券列表的适配器从 Constants.couponactivity 取上下文，必须先赋值
		Constants.couponactivity = this;
		setContentView(R.layout.activity_mycoupon);
		init();
	}

	private void init() {
		findViewById(R.id.left).setOnClickListener(this);
		allcoupon = (TextView) findViewById(R.id.allcoupon);
		onuse = (TextView) findViewById(R.id.onuse);
		onuseed = (TextView) findViewById(R.id.onuseed);
		onwas = (TextView) findViewById(R.id.onwas);
		allcoupon.setOnClickListener(this);
		onuse.setOnClickListener(this);
		onuseed.setOnClickListener(this);
		onwas.setOnClickListener(this);
		// 默认显示全部优惠券
		allcoupon.performClick();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.allcoupon:
			showTab(allcoupon, new AllCouponFragment());
			break;
		case R.id.onuse:// 未使用 state "0"
			showTab(onuse, new OnUseCouponFragment());
			break;
		case R.id.onuseed:// 已使用 state "1"
			showTab(onuseed, new OnUseedCouponFragment());
			break;
		case R.id.onwas:// 已过期 state "-1"
			showTab(onwas, new OnWasCouponFragment());
			break;
		default:
			break;
		}
	}

	/**
	 * Marks tab as selected and gives it the highlight colour, while every other tab is deselected
	 * and set to the plain colour, then replaces the container's fragment. tab must be one of the
	 * four fields, or no tab ends up highlighted.
	 */
	private void showTab(TextView tab, Fragment fragment) {
		for (TextView t : new TextView[] { allcoupon, onuse, onuseed, onwas }) {
			t.setSelected(t == tab);
			t.setTextColor(t == tab ? 0xFF1E88E5 : 0xFF333333);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.contentc, fragment).commit();
	}
}
