/*
 * Shows the about screen. It displays the app version and service phone number from MyApplication,
 * loads a fixed remote page into a WebView, and lets the user dial that number. onClick finishes
 * on the back view and dials on the call view, running the base class's handler first.
 * handleMessage decodes an AboutResponse from the JSON string carried by message 3005.
 */
package com.quanolin.andy.yuyangeducation;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanolin.andy.yuyangeducation.response.AboutResponse;
import com.quanolin.andy.yuyangeducation.utils.CallPhoneUtils;

public class AboutWeActivity extends QuanoLinEducationBaseActivity{
	
	public TextView phone;
	public TextView version;
	public TextView content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		init();
	}

	private void init() {
		// The left view acts as back: onClick finishes the activity when it is tapped.
		findViewById(R.id.left).setOnClickListener(this);
		
		version = (TextView)findViewById(R.id.version);
		version.setText("版本号："+MyApplication.versionName);
		
		WebView  webview= (WebView)findViewById(R.id.webview);
		webview.getSettings();
	
		webview.loadUrl("http://www.campus-learning.example/manager/WebserviceApiImpl/aboutus.do?sign=quanolin&apkverison=1");
		
		phone = (TextView)findViewById(R.id.phone);
		phone.setText(MyApplication.servicephone);
		// Tapping callphone dials MyApplication.servicephone, the same value shown in phone, so
		// the number displayed and the number dialed cannot differ.
		findViewById(R.id.callphone).setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.callphone:
			CallPhoneUtils.callPhone(AboutWeActivity.this, MyApplication.servicephone);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3005:
			// The body of message 3005 is a JSON string decoded with the base class's gson, and
			// only the first result row supplies the text.
			AboutResponse response = gson.fromJson((String)msg.obj, AboutResponse.class);
			content.setText(response.getResult().get(0).getAboutus());
			
			break;

		default:
			break;
		}
		return false;
	}
}
