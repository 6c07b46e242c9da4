/*
 * Sends the text of the opinion and contact fields to "saveSuggest.do" when the register view is
 * tapped. On the reply under code 3006 it shows a success toast and closes the screen.
 */
package com.quanolin.andy.yuyangeducation;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

public class FeedbackActivity extends QuanoLinEducationBaseActivity {

	public TextView groupnumber;
	public EditText opinion;
	public EditText contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		init();
	}

	private void init() {
		findViewById(R.id.left).setOnClickListener(this);
		groupnumber = (TextView) findViewById(R.id.groupnumber);
		opinion = (EditText) findViewById(R.id.opinion);
		contact = (EditText) findViewById(R.id.contact);
		findViewById(R.id.register).setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.register:
			RequestParams params=new RequestParams();
			// Concatenating with "" turns each field's text into a String; an empty field sends
			// "".
			String opinionstr ="" + opinion.getText();
			String contactstr = ""+contact.getText();
			params.put("suggest", opinionstr);
			params.put("sign", "quanolin");
			params.put("contact", contactstr);
			new QuanoLinEducationBaseHandler("saveSuggest.do",
					3006, handler, this, params).submit();
			break;
			
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 3006:
			// Any reply routed under 3006 counts as success; its body is not read.
			QuanoLinEducationToastUtils.showLongText("意见反馈成功");
			finish();
			break;
		}
		return false;
	}
}
