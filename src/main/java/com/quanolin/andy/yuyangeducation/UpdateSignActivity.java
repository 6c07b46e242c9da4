package com.quanolin.andy.yuyangeducation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 修改个性签名：保存时以结果码 4006 把输入放在 "sign" 中交回 MyInfoActivity。
 */
public class UpdateSignActivity extends QuanoLinEducationBaseActivity {

	public EditText edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateinfo);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.title)).setText("修改个性签名");
		edit = (EditText) findViewById(R.id.edit);
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.save:
			setResult(4006, new Intent().putExtra("sign", edit.getText() + ""));
			finish();
			break;
		default:
			break;
		}
	}
}
