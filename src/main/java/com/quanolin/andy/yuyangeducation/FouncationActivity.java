/*
 * Hosts the course and teacher search lists, swapping one of two fragments into R.id.content. init
 * wires the back, course and teacher views to onClick, then simulates a course click so the course
 * list shows first. onClick builds a fresh fragment for the tapped tab, marks only that tab as
 * selected and replaces whatever fragment was shown before.
 */
package com.quanolin.andy.yuyangeducation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.fragment.FunctionCourseFragment;
import com.quanolin.andy.yuyangeducation.fragment.FunctionTeacherFragment;

/**
 * 课程/老师检索：两个标签（课程、老师），每次显示一个列表；地区取自 intent 的 "area"。
 */
public class FouncationActivity extends QuanoLinEducationBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 两个列表在构造时读取 Constants.functionactivity，须先赋值
		Constants.functionactivity = this;
		setContentView(R.layout.activity_founcation);
		init();
	}

	private void init() {
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.course).setOnClickListener(this);
		findViewById(R.id.teacher).setOnClickListener(this);
		// performClick runs onClick synchronously, so the first fragment is committed during
		// onCreate, after Constants.functionactivity has been set.
		findViewById(R.id.course).performClick();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Fragment fragment = null;
		switch (v.getId()) {
		case R.id.left:
			finish();
			return;
		case R.id.course:
			fragment = new FunctionCourseFragment();
			break;
		case R.id.teacher:
			fragment = new FunctionTeacherFragment();
			break;
		default:
			return;
		}
		findViewById(R.id.course).setSelected(v.getId() == R.id.course);
		findViewById(R.id.teacher).setSelected(v.getId() == R.id.teacher);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, fragment).commit();
	}
}
