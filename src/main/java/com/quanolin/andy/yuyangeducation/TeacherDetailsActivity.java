/*
 * Teacher profile screen: a header filled once from intent extras and two tabs sharing
 * R.id.content. init sets up the avatar image options, fills the header, wires the back and tab
 * views and clicks the course tab first. onClick creates a new fragment for the tapped tab, marks
 * that tab selected and replaces the previous fragment.
 */
package com.quanolin.andy.yuyangeducation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanolin.andy.yuyangeducation.fragment.TeacherCourseFragment;
import com.quanolin.andy.yuyangeducation.fragment.TeacherFileFragment;
import com.quanolin.andy.yuyangeducation.myview.CircleImageView;

/**
 * 老师详情：头部显示姓名、座右铭、头像（intent 的 "teacherName"、"motto"、"teacherLogUrl"），
 * 两个标签（课程、档案）；两个标签页自己读取 intent 的 "teacherId"。
 */
public class TeacherDetailsActivity extends QuanoLinEducationBaseActivity {

	/**
	 * Avatar display options: tu_03 is shown while loading, for an empty URI and on failure;
	 * images are cached in memory and on disc and decoded as RGB_565.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherdetails);
		init();
	}

	private void init() {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tu_03)
				.showImageForEmptyUri(R.drawable.tu_03)
				.showImageOnFail(R.drawable.tu_03)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		findViewById(R.id.left).setOnClickListener(this);
		((TextView) findViewById(R.id.teachername)).setText(getIntent().getStringExtra("teacherName"));
		((TextView) findViewById(R.id.motto)).setText(getIntent().getStringExtra("motto"));
		// The avatar loads asynchronously through the shared ImageLoader; until it arrives, or if
		// teacherLogUrl is missing or fails, the stub image stays.
		imageLoader.displayImage(getIntent().getStringExtra("teacherLogUrl"),
				(CircleImageView) findViewById(R.id.teacherlog), options);
		findViewById(R.id.course).setOnClickListener(this);
		findViewById(R.id.file).setOnClickListener(this);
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
			fragment = new TeacherCourseFragment();
			break;
		case R.id.file:
			fragment = new TeacherFileFragment();
			break;
		default:
			return;
		}
		findViewById(R.id.course).setSelected(v.getId() == R.id.course);
		findViewById(R.id.file).setSelected(v.getId() == R.id.file);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, fragment).commit();
	}
}
