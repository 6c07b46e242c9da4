/*
 * Single-field editor shared by the profile subclasses, each of which fixes the title, result code
 * and extra key through the constructor.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 修改资料的一项：保存时以子类给的结果码把输入放在它给的键中交回 MyInfoActivity。
 */
public class UpdateInfoActivity extends QuanoLinEducationBaseActivity {

	public EditText edit;
	private final String title;
	private final int resultCode;
	private final String key;

	/**
	 * Protected, so only subclasses supply the three values; Android creates activities through a
	 * no-argument constructor, which each subclass declares.
	 */
	protected UpdateInfoActivity(String title, int resultCode, String key) {
		this.title = title;
		this.resultCode = resultCode;
		this.key = key;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateinfo);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.title)).setText(title);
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
			// Appending "" turns the Editable into a String, so an empty field returns an empty
			// string; the back view finishes without setting any result.
			setResult(resultCode, new Intent().putExtra(key, edit.getText() + ""));
			finish();
			break;
		default:
			break;
		}
	}
}
