/*
 * Displays a notification's title and body, taken from the launching Intent's "title" and
 * "content" extras, and closes when the left view is tapped.
 */
package com.quanolin.andy.yuyangeducation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class NotificationActivity1 extends QuanoLinEducationBaseActivity {

	public TextView natificationcontext;
	public TextView notificationtitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notificationdetails);
		init();
	}
	
	public void init(){
		findViewById(R.id.left).setOnClickListener(this);
		natificationcontext = (TextView) findViewById(R.id.natificationcontext);
		natificationcontext.setText(getIntent().getStringExtra("content"));
		notificationtitle = (TextView) findViewById(R.id.notificationtitle);
		notificationtitle.setText(getIntent().getStringExtra("title"));
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first, and this switch only adds closing the screen on
		// the left view.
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
