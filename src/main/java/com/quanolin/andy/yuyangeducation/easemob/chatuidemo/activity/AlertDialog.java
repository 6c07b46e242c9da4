package com.quanolin.andy.yuyangeducation.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanolin.andy.yuyangeducation.QuanoLinEducationBaseActivity;
import com.quanolin.andy.yuyangeducation.R;

/**
 * 以对话框样式显示 extra "msg" 的提示，点“确定”关闭。
 */
public class AlertDialog extends QuanoLinEducationBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		((TextView) findViewById(R.id.alert_message)).setText(getIntent().getStringExtra("msg"));
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_ok) {
			finish();
		}
	}
}
