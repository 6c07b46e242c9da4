/*
 * Shows one of five bottom-tab fragments in R.id.main_content and keeps the tab bar view in
 * include2 for other code to reach. init caches the bar, registers every id in tab_id with onClick
 * and clicks the home tab, so a page is always shown. Each tap creates a new fragment, selects
 * only the tapped tab and replaces the previous page, so no tab keeps its state across switches.
 */
package com.quanolin.andy.yuyangeducation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.fragment.Circle1Fragment;
import com.quanolin.andy.yuyangeducation.fragment.CollectFragment;
import com.quanolin.andy.yuyangeducation.fragment.HomeFragment;
import com.quanolin.andy.yuyangeducation.fragment.MessageMainFragment;
import com.quanolin.andy.yuyangeducation.fragment.MyInfoFragment;

/**
 * 主界面：底部五个标签（首页、消息、圈子、收藏、我的），每次只显示一个标签页。
 */
public class MainActivity extends QuanoLinEducationBaseActivity {

	/** 底部标签栏，收藏编辑时由 CollectFragment 隐藏 */
	public View include2;
	/**
	 * onClick selects a tab by comparing each id here to the clicked view's id, so a new tab must
	 * be added both to this array and as a case in the switch.
	 */
	public int[] tab_id = { R.id.tab_home, R.id.tab_message, R.id.tab_circle,
			R.id.tab_collect, R.id.tab_mine };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 标签页在构造和显示时读取 Constants.MainActivity，须先赋值
		Constants.MainActivity = this;
		setContentView(R.layout.activity_main);
		init();
	}

	private void init() {
		include2 = findViewById(R.id.include2);
		for (int i = 0; i < tab_id.length; i++) {
			findViewById(tab_id[i]).setOnClickListener(this);
		}
		findViewById(R.id.tab_home).performClick();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Fragment fragment = null;
		switch (v.getId()) {
		case R.id.tab_home:
			fragment = new HomeFragment();
			break;
		case R.id.tab_message:
			fragment = new MessageMainFragment();
			break;
		case R.id.tab_circle:
			fragment = new Circle1Fragment();
			break;
		case R.id.tab_collect:
			fragment = new CollectFragment();
			break;
		case R.id.tab_mine:
			fragment = new MyInfoFragment();
			break;
		default:
			return;
		}
		for (int i = 0; i < tab_id.length; i++) {
			findViewById(tab_id[i]).setSelected(tab_id[i] == v.getId());
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_content, fragment).commit();
	}
}
