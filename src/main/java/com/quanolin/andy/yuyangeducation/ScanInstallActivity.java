/*
 * Shows the install QR-code layout; the back view finishes the activity and every other click only
 * reaches the base class.
 */
package com.quanolin.andy.yuyangeducation;

import android.os.Bundle;
import android.view.View;

/**
 * 扫描安装：显示应用下载二维码。
 */
public class ScanInstallActivity extends QuanoLinEducationBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scaninstall);
		findViewById(R.id.left).setOnClickListener(this);
	}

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
