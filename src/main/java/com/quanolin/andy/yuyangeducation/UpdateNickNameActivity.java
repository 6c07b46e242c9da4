package com.quanolin.andy.yuyangeducation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 修改昵称：保存时以结果码 4000 把输入放在 "info" 中交回 MyInfoActivity。
 */
public class UpdateNickNameActivity extends QuanoLinEducationBaseActivity {

	public EditText edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateinfo);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.title)).setText("修改昵称");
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
			setResult(4000, new Intent().putExtra("info", edit.getText() + ""));
			finish();
			break;
		default:
			break;
		}
	}
}
