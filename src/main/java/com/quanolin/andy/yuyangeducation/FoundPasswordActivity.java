/*
 * Resets a password by phone verification. The code button checks that the trimmed phone text is
 * 11 characters long, requests a code from getSecurityCode.do and locks itself for a 30-second
 * countdown. The submit button sends the stored phone, the new password and the trimmed code to
 * findPwd.do. Replies come back through handleMessage, keyed by the request number. On reply 3010
 * the first result entry is saved as the signed-in account in "first_start_config", and
 * MainActivity opens. The phone sent on submit is the one captured at the last code request, so a
 * code must be requested first.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.response.RegisterResponse;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

public class FoundPasswordActivity extends QuanoLinEducationBaseActivity {
	public TextView gettestcodebotton;
	public EditText contactiphone,testcode,pwd;
	/**
	 * contactiphonestr stays empty until the code button passes validation; submit sends whatever
	 * value it last held.
	 */
	public String contactiphonestr = "",testcodestr = "",pwdstr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foundpassword);
		init();
	}
	
	private void init() {
		findViewById(R.id.left).setOnClickListener(this);
		gettestcodebotton = (TextView) findViewById(R.id.gettestcodebotton);
		contactiphone = (EditText) findViewById(R.id.contactiphone);
		testcode = (EditText) findViewById(R.id.testcode);
		pwd = (EditText) findViewById(R.id.pwd);
		
		gettestcodebotton.setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.gettestcodebotton:{
			contactiphonestr =  contactiphone.getText() + "";
			if(contactiphonestr.trim().length() <= 0)
				QuanoLinEducationToastUtils.showLongText("手机号码不能为空");
			else if(contactiphonestr.trim().length() != 11){
				QuanoLinEducationToastUtils.showLongText("手机号码不正确");
			}else{
					// Disabling the button before the request blocks repeat taps until
					// MyCount.onFinish enables it again.
					gettestcodebotton.setEnabled(false);
					gettestcodebotton.setBackgroundResource(R.drawable.gettest);
					RequestParams codeParams = new RequestParams();
					codeParams.put("sign", "quanolin");
					codeParams.put("userPhone", contactiphonestr);
					// 30000 ms with 1000 ms ticks re-labels the button about once a second for
					// roughly 30 seconds.
					new MyCount(30000, 1000).start();
					// No case in handleMessage matches 3009, so only the base class sees this
					// reply.
					new QuanoLinEducationBaseHandler("getSecurityCode.do", 3009, handler, this, codeParams).submit();
			}
		}
			break;
		case R.id.login:{
			testcodestr = testcode.getText() + "";
			pwdstr = pwd.getText() + "";
			// the server checks the code it texted to contactiphonestr
 			if(testcodestr.trim().length() == 0)
				QuanoLinEducationToastUtils.showLongText("验证码不正确");
			else if(!StringUtils.validatePwd(pwdstr)){
				QuanoLinEducationToastUtils.showLongText("密码由6-20位数字或英文组成");
			}else{
				RequestParams findPwdParams = new RequestParams();
				findPwdParams.put("sign", "quanolin");
				findPwdParams.put("userPhone", contactiphonestr);
				findPwdParams.put("newPassword", pwdstr);
				// Only the code is trimmed, so spaces in the password are sent as typed.
				findPwdParams.put("securityCode", testcodestr.trim());
				new QuanoLinEducationBaseHandler("findPwd.do", 3010, handler, this, findPwdParams).submit();
			}
		}
			break;
		default:
			break;
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3010:{
			// Every field below reads entry 0, so the reply must hold at least one result.
			RegisterResponse fr = gson.fromJson((String) msg.obj, RegisterResponse.class);
			SharedPreferences shared = getSharedPreferences("first_start_config", MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			// Setting islog to true stores the account as signed in, so the user skips a separate
			// login.
			editor.putBoolean("islog", true);
			editor.putString(Constants.accountId, fr.getResult().get(0).getAccountId());
			MyApplication.userID = fr.getResult().get(0).getUserID();
			editor.putString(Constants.userID, fr.getResult().get(0).getUserID());
			editor.putString(Constants.accoutName, fr.getResult().get(0).getAccoutName());
			editor.putString(Constants.userphone,contactiphonestr);
			editor.commit();
			QuanoLinEducationToastUtils.showLongText("找回密码成功");
			gotoActivity(MainActivity.class, true);
		}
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
			gettestcodebotton.setEnabled(true);
			gettestcodebotton.setText("获取验证码");
			gettestcodebotton.setBackgroundResource(R.drawable.gettestcode_text_bg);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the value, e.g. 15500 ms shows "15s".
			gettestcodebotton.setText(millisUntilFinished / 1000 + "s");
		}
		
	}
}
