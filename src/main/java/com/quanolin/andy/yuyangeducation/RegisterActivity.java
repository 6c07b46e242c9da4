/*
 * Collects a username, a phone number, an SMS code and two passwords, then registers the account
 * through two server calls made with QuanoLinEducationBaseHandler. Requesting a code checks the
 * phone number, starts a 30-second MyCount lockout on the code button and posts
 * getSecurityCode.do. Registering checks the fields and posts userRegister.do. Replies come back
 * through handleMessage, keyed by request code. For 3001 it saves the new account's IDs into the
 * first_start_config preferences and moves to LoginActivity. The flag field, toggled by the agree
 * view, decides whether a register tap does anything.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.response.RegisterBean;
import com.quanolin.andy.yuyangeducation.response.RegisterResponse;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

/**
 * 注册
 * 
 */
public class RegisterActivity extends QuanoLinEducationBaseActivity {

	/**
	 * Set only when a code is requested, so registration sends the phone number entered at the
	 * last code request, not the field's current text.
	 */
	public String mobilsstr = "";
	public String inputTestCode = "";
	public String pwd = "";
	public String affirmpwdstr = "";
	public EditText password;
	public EditText affirmpwd;
	public TextView register;
	public EditText username;
	public EditText contactiphone;
	public TextView gettestcode_button;
	public EditText testcode;
	public String usernamestr = "";
	/**
	 * While this is 0 a register tap proceeds. Tapping agree flips it between 0 and 1 and swaps
	 * the backgrounds of agree and register to match.
	 */
	int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		init();
	}
	
	public ImageView agree;

	private void init() {
		findViewById(R.id.left).setOnClickListener(this);
		username = (EditText) findViewById(R.id.username);
		contactiphone = (EditText) findViewById(R.id.contactiphone);
		testcode = (EditText) findViewById(R.id.testcode);
		password = (EditText) findViewById(R.id.password);
		affirmpwd = (EditText) findViewById(R.id.affirmpwd);
		gettestcode_button = (TextView) findViewById(R.id.gettestcode_button);
		register = (TextView) findViewById(R.id.register);
		agree = (ImageView) findViewById(R.id.agree);
		agree.setOnClickListener(this);
		findViewById(R.id.agreeview).setOnClickListener(this);
		register.setOnClickListener(this);
		gettestcode_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.register:
			if (flag == 0) {
				usernamestr = username.getText() + "";
				pwd = password.getText() + "";
				affirmpwdstr = affirmpwd.getText() + "";
				inputTestCode = testcode.getText()+"";
				// The username is checked with the same validatePwd rule as both passwords. The
				// first field that fails shows a toast and stops the registration.
				if (!StringUtils.validatePwd(usernamestr)) {
					QuanoLinEducationToastUtils
							.showLongText("用户名由6-20位数字或英文组成");
					return;
				}
				if (!StringUtils.validatePwd(pwd)) {
					QuanoLinEducationToastUtils.showLongText("密码由6-20位数字或英文组成");
					return;
				}
				if (!StringUtils.validatePwd(affirmpwdstr)) {
					QuanoLinEducationToastUtils.showLongText("确认由6-20位数字或英文组成");
					return;
				}
				// The two passwords are compared after trimming, but the untrimmed pwd is what
				// gets sent.
				if (!pwd.trim().equals(affirmpwdstr.trim())) {
					QuanoLinEducationToastUtils.showLongText("密码和确认密码不一致");
					return;
				}
				
				// the server checks the code it texted to mobilsstr
				if (inputTestCode.trim().length() == 0) {
					QuanoLinEducationToastUtils.showLongText("验证码错误");
					return;
				}
				
				RequestParams params = new RequestParams();
				params.put("sign", "quanolin");
				params.put("userName", usernamestr);
				params.put("userphone", mobilsstr);
				params.put("userPwd", pwd);
				params.put("securityCode", inputTestCode.trim());
				// The reply reaches handleMessage with what set to 3001.
				new QuanoLinEducationBaseHandler("userRegister.do",
						3001, handler, this, params).submit();
			}
			break;
		case R.id.gettestcode_button:
			mobilsstr = contactiphone.getText() + "";
			// Both checks use the trimmed text, so surrounding spaces neither fail the empty test
			// nor count toward the required 11 characters.
			if (mobilsstr.trim().length() <= 0) {
				QuanoLinEducationToastUtils.showLongText("手机号码不能为空");
				return;
			} else if (mobilsstr.trim().length() != 11) {
				QuanoLinEducationToastUtils.showLongText("手机号码不正确");
				return;
			}
			// The button is disabled before the request goes out and stays disabled until MyCount
			// finishes 30 seconds later, whatever the server replies. No case in handleMessage
			// handles 3000.
			gettestcode_button.setEnabled(false);
			gettestcode_button.setBackgroundResource(R.drawable.gettest);
			RequestParams params = new RequestParams();
			params.put("sign", "quanolin");
			params.put("userphone", mobilsstr);
			MyCount mc = new MyCount(30 * 1000, 1000);
			mc.start();
			new QuanoLinEducationBaseHandler("getSecurityCode.do",
					3000, handler, this, params).submit();
			break;
		case R.id.agree:
			if (flag == 0) {
				flag=1;
				agree.setBackgroundResource(R.drawable.zhu_07);
				register.setBackgroundResource(R.drawable.gettest);
			} else {
				register.setBackgroundResource(R.drawable.login_text_bg);
				agree.setBackgroundResource(R.drawable.zhuce_07);
				flag = 0;
			}
			break;
		case R.id.agreeview:
			// When online, this opens UsertTalkActivity. When offline, it posts 1006, which this
			// class's handleMessage has no case for; only its superclass call can act on it.
			if (QuanoLinEducationBaseHandler.isInternet(this)) {
				Intent intent = new Intent(this, UsertTalkActivity.class);
				startActivity(intent);
			} else {
				handler.sendEmptyMessage(1006);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when either the Wi-Fi or the mobile network reports connected or connecting.
	 */
	public static boolean isInternet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean wifi = (connectivity.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting());
		boolean internet = (connectivity
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
				.isConnectedOrConnecting());
		return (wifi || internet);
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3001:
			// Assumes the reply's result list holds at least one entry. The first entry supplies
			// the user ID, account ID and account name.
			RegisterResponse registerResponse = gson.fromJson((String) msg.obj,
					RegisterResponse.class);
			SharedPreferences shared = getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
			Editor editor = shared.edit();
			editor.putBoolean("islog", true);
			// The user ID goes into the static MyApplication.userID for the running process and
			// into preferences, so it survives a restart.
			MyApplication.userID = registerResponse.getResult().get(0).getUserID();
			editor.putString(Constants.accountId, registerResponse.getResult().get(0).getAccountId());
			editor.putString(Constants.userID, registerResponse.getResult().get(0).getUserID());
			editor.putString(Constants.accoutName,registerResponse.getResult().get(0).getAccoutName());
			editor.putString(Constants.userphone, mobilsstr);
			editor.commit();
			QuanoLinEducationToastUtils.showLongText("注册成功");
			gotoActivity(LoginActivity.class, true);
			break;
		default:
			break;
		}
		return false;
	}
	
	class MyCount extends CountDownTimer{

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the button's enabled state, text and background once the lockout ends.
			gettestcode_button.setEnabled(true);
			gettestcode_button.setText("获取验证码");
			gettestcode_button.setBackgroundResource(R.drawable.gettestcode_text_bg);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 15500 ms remaining shows as "15s".
			gettestcode_button.setText(millisUntilFinished / 1000 + "s");
		}
		
	}
}
