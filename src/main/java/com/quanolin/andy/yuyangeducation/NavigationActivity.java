/*
 * Shows a four-page swipeable guide in a ViewPager, built from inflated layouts, and leaves it
 * when a view on the last page is tapped. onCreate sets the window style and content, then
 * initView fills the page list and hands it to NavigationViewPagerAdapter. The tap on the last
 * page writes isFirstStartTime as false to the first_start_config preferences, opens MainActivity
 * and closes this screen.
 */
package com.quanolin.andy.yuyangeducation;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.quanolin.andy.yuyangeducation.adapter.NavigationViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends Activity implements OnClickListener {

	public ViewPager navigation_viewpager;
	public NavigationViewPagerAdapter adapter;
	/**
	 * Pages in display order. initView fills it once, before the adapter is created, so the
	 * adapter receives all four.
	 */
	public List<View> list = new ArrayList<View>();
	public LayoutInflater inflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		initView();
	}

	public void initView(){
		navigation_viewpager = (ViewPager) findViewById(R.id.navigation_viewpager);
		inflater = LayoutInflater.from(this);
		// Each page is inflated with no parent, so any layout parameters on its root view are
		// ignored.
		View view = inflater.inflate(R.layout.viewpager_navigation,null);
		list.add(view);
		View view1 = inflater.inflate(R.layout.viewpager_navigation1,null);
		list.add(view1);
		View view2 = inflater.inflate(R.layout.viewpager_navigation2, null);
		list.add(view2);
		View view3 = inflater.inflate(R.layout.viewpager_navigation3, null);
		// Only the last page gets a listener, and its gotomian view is the only way out of the
		// guide.
		TextView textview = (TextView) view3.findViewById(R.id.gotomian);
		textview.setOnClickListener(this);
		list.add(view3);
		adapter = new NavigationViewPagerAdapter(list);
		navigation_viewpager.setAdapter(adapter);
		navigation_viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {

			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gotomian:
			SharedPreferences shared = getSharedPreferences("first_start_config", MODE_PRIVATE);
			Editor editor = shared.edit();
			editor.putBoolean("isFirstStartTime", false);
			// commit writes synchronously, so the flag is stored before MainActivity starts.
			// finish then removes this screen from the back stack.
			editor.commit();
			Intent intent = new Intent(NavigationActivity.this,MainActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
}
