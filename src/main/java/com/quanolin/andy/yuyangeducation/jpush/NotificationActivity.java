/*
 * Shows the detail screen for a JPush notification. It reads the alert text from the launching
 * Intent, parses it as JSON into a JPushNotificationBean, and puts the title and result into two
 * text views. The back button returns to MainActivity or simply closes, depending on a "home"
 * extra.
 */
package com.quanolin.andy.yuyangeducation.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.quanolin.andy.yuyangeducation.MainActivity;
import com.quanolin.andy.yuyangeducation.R;
import com.quanolin.andy.yuyangeducation.QuanoLinEducationBaseActivity;
import com.quanolin.andy.yuyangeducation.response.JPushNotificationBean;

public class NotificationActivity extends QuanoLinEducationBaseActivity{
	
	
	public TextView natificationcontext,notificationtitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notificationdetails);
		// Must run before the bean is read, because the text views are only looked up in init.
		init();
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = getIntent().getExtras();
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			Log.e("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx", content);
			// The alert text must be JSON matching JPushNotificationBean; gson here is the field
			// inherited from the base activity.
			JPushNotificationBean bean = gson.fromJson(content, JPushNotificationBean.class);
		notificationtitle.setText(bean.getTitle());
		natificationcontext.setText(bean.getResult());
		}
		
	}
	
	/**
	 * Wires the left button to this activity's onClick and caches the two text views.
	 */
	public void init(){
		findViewById(R.id.left).setOnClickListener(this);
		natificationcontext = (TextView) findViewById(R.id.natificationcontext);
		 notificationtitle = (TextView) findViewById(R.id.notificationtitle);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.left:
			// Only the exact value "home" opens MainActivity before finishing; any other value or
			// no extra just finishes.
			String home = getIntent().getStringExtra("home");
			if(home != null) {
				if (home.equals("home")) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
					finish();
				}else {
					finish();
				}
			}else {
				finish();
			}
			
			break;

		default:
			break;
		}
		
	}
	

}
