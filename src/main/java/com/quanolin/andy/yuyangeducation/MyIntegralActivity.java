/*
 * Shows the points layout; the only interaction is the back view, which finishes the activity.
 */
package com.quanolin.andy.yuyangeducation;

import android.os.Bundle;
import android.view.View;

/**
 * 我的积分。
 */
public class MyIntegralActivity extends QuanoLinEducationBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myintegral);
		findViewById(R.id.left).setOnClickListener(this);
	}

	/**
	 * Clicks go to the base class first; only the back view is acted on here.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}
}
