/*
 * Builds the settings screen: links to the password, phone, feedback, about, scan and sharing
 * screens, a dial action for the service number, and a logout. init uses the stored user ID to
 * decide whether the account rows and the logout view are shown. It then always requests
 * apkSetting.do, and the 3004 reply in handleMessage fills in the service number. Logout clears
 * the saved account keys, signs out of the chat SDK through DemoHXSDKHelper and returns to
 * MainActivity.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.easemob.EMCallBack;
import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.DemoHXSDKHelper;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.response.SettingBean;
import com.quanolin.andy.yuyangeducation.response.SettingResponse;
import com.quanolin.andy.yuyangeducation.utils.CallPhoneUtils;

/**
 * 设置
 */
public class SettingActivity extends QuanoLinEducationBaseActivity {

	View settingupdate;
	public TextView service;
	public TextView logout;
	/**
	 * Set to false in init when no user ID is stored.
	 */
	boolean islog = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		init();
	}

	private void init() {
		service = (TextView) findViewById(R.id.service);
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.updatepassword).setOnClickListener(this);
		findViewById(R.id.updateiphone).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.serviceiphone).setOnClickListener(this);
		findViewById(R.id.aboautwe).setOnClickListener(this);
		logout = (TextView) findViewById(R.id.logout);
		logout.setOnClickListener(this);
		findViewById(R.id.scaninstall).setOnClickListener(this);
		findViewById(R.id.recommendfried).setOnClickListener(this);
		settingupdate = findViewById(R.id.settingupdate);
		SharedPreferences shared = getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
		// "arg1" is only the fallback returned when no user ID is saved, so getting it back means
		// nobody is logged in. In that case the account rows and logout are hidden; otherwise the
		// logout view is left as laid out.
		String userId = shared.getString(Constants.userID, "arg1");
		if (userId.equals("arg1")) {
			islog = false;
			settingupdate.setVisibility(View.GONE);
			logout.setVisibility(View.GONE);
		} else {
			settingupdate.setVisibility(View.VISIBLE);
		}
		
		RequestParams params = new RequestParams();
		// The request carries the app version from getVersion and the platform name "android".
		params.put("version", getVersion());
		params.put("mobileType", "android");
		params.put("sign", "quanolin");
		new QuanoLinEducationBaseHandler("apkSetting.do",3004,
				handler, this,
				params).submit();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.logout:
			// Removes the account keys that RegisterActivity writes, plus nickname. It uses
			// commit, so the keys are gone before logout runs.
			SharedPreferences shared = getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
			Editor editor = shared.edit();
			editor.remove(Constants.userID);
			editor.remove(Constants.userphone);
			editor.remove(Constants.accountId);
			editor.remove(Constants.nickname);
			editor.remove(Constants.accoutName);
			editor.remove("islog");
			editor.commit();
			logout();
			gotoActivity(MainActivity.class, true);
			break;
		case R.id.updatepassword:
			Intent intent = new Intent(SettingActivity.this,
					UpdatePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.updateiphone:
			Intent intent1 = new Intent(SettingActivity.this,
					UpdateiphoneActivity.class);
			startActivity(intent1);
			break;
		case R.id.feedback:
			Intent intent2 = new Intent(SettingActivity.this,
					FeedbackActivity.class);
			startActivity(intent2);
			break;
		case R.id.serviceiphone:
			// Dials whatever the service view shows, which is the layout's text until the 3004
			// reply replaces it.
			String phone = service.getText().toString();
			CallPhoneUtils.callPhone(SettingActivity.this, phone);
			break;
		case R.id.aboautwe:
			Intent intent4 = new Intent(SettingActivity.this,
					AboutWeActivity.class);
			startActivity(intent4);
			break;
		case R.id.scaninstall:
			gotoActivity(ScanInstallActivity.class, false);
			break;
		case R.id.recommendfried:
			showShare();
			break;
		default:
			break;
		}
	}

	void logout() {
		getResources().getString(R.string.Are_logged_out);
		// Both callbacks wrap their work in runOnUiThread, so finish and the toast run on the main
		// thread whichever thread the SDK calls back on.
		DemoHXSDKHelper.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(SettingActivity.this,
								"unbind devicetokens failed", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3004:
			SettingResponse response = gson.fromJson((String) msg.obj, SettingResponse.class);
			// Reads the first result entry, so the reply must hold at least one. The number is
			// also kept in the static MyApplication.servicephone.
			MyApplication.servicephone = response.getResult().get(0).getServiceTel();
			service.setText(MyApplication.servicephone);
			break;
		default:
			break;
		}
		return false;
	}
	
	private void showShare() {
		// The SDK is initialised before OnekeyShare is built, and single sign-on is turned off for
		// authorisation.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setText("http://www.edu-app.example/manager/downloadapp/app.html");
		oks.setSite(getString(R.string.app_name));
		oks.show(this);
		}
	
}
