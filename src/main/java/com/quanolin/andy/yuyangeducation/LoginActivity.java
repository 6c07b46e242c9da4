/*
 * Logs a user in with an account name and password, first against the app's own server and then
 * against the chat server. loginMethod checks both fields and sends them to "userLogin.do" through
 * QuanoLinEducationBaseHandler with the code 3002. The reply comes back later in handleMessage,
 * which parses it as a LoginResponse and starts the chat login with the returned account name and
 * the password saved in pwdstr. If the chat login succeeds, the account data is saved to the
 * "first_start_config" preferences and to static MyApplication fields. The group and conversation
 * data and a starter contact list are then loaded before the screen closes or opens MainActivity.
 */
package com.quanolin.andy.yuyangeducation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.tandong.sa.loopj.RequestParams;
import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.easemob.applib.controller.HXSDKHelper;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.DemoHXSDKHelper;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.db.UserDao;
import com.quanolin.andy.yuyangeducation.easemob.chatuidemo.domain.User;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;
import com.quanolin.andy.yuyangeducation.response.LogBean;
import com.quanolin.andy.yuyangeducation.response.LoginResponse;
import com.quanolin.andy.yuyangeducation.utils.StringUtils;
import com.quanolin.andy.yuyangeducation.utils.QuanoLinEducationToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends QuanoLinEducationBaseActivity {

	EditText username;
	EditText pwd;
	
	TextView logButton;
	TextView register;
	TextView foundpassword;
	/**
	 * Set by loginMethod and read later by the chat login callback, so it holds the password from
	 * the most recent click, not a value from the server reply.
	 */
	public String pwdstr;

	public String usernamestr;


	private boolean progressShow;
	private boolean autoLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}
	
	/**
	 * 初始化组件
	 */
	private void init() {
		logButton = (TextView) findViewById(R.id.login);
		// All three text buttons and the back view share this activity as their listener, and
		// onClick tells them apart by view id.
		logButton.setOnClickListener(this);
		register = (TextView) findViewById(R.id.register);
		register.setOnClickListener(this);
		foundpassword = (TextView) findViewById(R.id.foundpwd);
		foundpassword.setOnClickListener(this);
		findViewById(R.id.left).setOnClickListener(this);

		pwd = (EditText) findViewById(R.id.pwd);
		username = (EditText) findViewById(R.id.username);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.left:
			finish();
			break;

		case R.id.register:
			gotoActivity(RegisterActivity.class, false);
			break;

		case R.id.login:
			loginMethod();
			break;

		case R.id.foundpwd:
			gotoActivity(FoundPasswordActivity.class, false);
			break;

		default:
			break;
		}
	}

	/**
	 * 登录方法
	 */
	public void loginMethod() {
		// Adding "" turns the field's Editable into a String, so a blank field becomes "" and is
		// caught by the checks below before any request goes out.
		pwdstr = pwd.getText() + "";
		usernamestr = username.getText() + "";

		// The username is checked first, so when both fields are empty only the username toast is
		// shown.
		if (StringUtils.isEmpty(usernamestr)) {
			QuanoLinEducationToastUtils.showLongText("用户名不能为空");
			return;
		}
		if (StringUtils.isEmpty(pwdstr)) {
			QuanoLinEducationToastUtils.showLongText("密码不能为空");
			return;
		}

		RequestParams params = new RequestParams();
		params.put("accountName", usernamestr);
		params.put("accountPwd", pwdstr);
		params.put("sign", "quanolin");
		
		// The code 3002 passed here is the same value handleMessage matches, so the two must be
		// changed together or the reply will fall into the default case.
		QuanoLinEducationBaseHandler handler = new QuanoLinEducationBaseHandler("userLogin.do",
				3002, this.handler, this, params);
		handler.submit();
		
	}

	/**
	 * 消息监听机制
	 * @param msg
	 * @return
	 */
	@Override
	public boolean handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {

		case 3002:
			// msg.obj is read as a JSON string, and only the first entry of getResult() is used
			// from here on, so an empty result list makes get(0) throw.
			final LoginResponse logresponse = gson.fromJson((String) msg.obj,
					LoginResponse.class);

			// 调用sdk登陆方法登陆聊天服务器
			EMChatManager.getInstance().login(
							logresponse.getResult().get(0).getAccoutName(),
							pwdstr, new EMCallBack() {
								// 登录成功跳转界面
								@Override
								public void onSuccess() {

									MyApplication.getInstance().setUserName(logresponse.getResult().get(0).getAccoutName()); //设置帐号
									MyApplication.getInstance().setPassword(pwdstr); //设置密码
									// The same preferences file is written by onError, which sets
									// "islog" to false, so "islog" reflects the last chat login
									// attempt.
									SharedPreferences shared = LoginActivity.this.
															   getSharedPreferences("first_start_config", Context.MODE_APPEND);
									SharedPreferences.Editor editor = shared.edit();
									editor.putString(Constants.accountId,
													 logresponse.getResult().get(0).getAccountid()); //账号ID
									editor.putString(Constants.userID,
													 logresponse.getResult().get(0).getUserID()); //用户ID
									MyApplication.userID = logresponse.getResult().get(0).getUserID();
									editor.putString(Constants.accoutName,
													 logresponse.getResult().get(0).getAccoutName()); //账号名称
									editor.putString(Constants.userphone,
													 logresponse.getResult().get(0).getUserphone()); //用户电话

									// An empty nickname falls back to the account name; for
									// example, a nickname of "" with account "abc" stores "abc" in
									// both the preferences and MyApplication.nickName.
									if (!StringUtils.isEmpty(logresponse.getResult().get(0).getNickname())) {
										editor.putString(Constants.nickname,
														 logresponse.getResult().get(0).getNickname()); //昵称
										MyApplication.nickName = logresponse.getResult().get(0).getNickname();
									} else {
										editor.putString(Constants.nickname,
														 logresponse.getResult().get(0).getAccoutName()); //昵称
										MyApplication.nickName = logresponse.getResult().get(0).getAccoutName();
									}
									editor.putBoolean("islog", true);
									// commit writes synchronously, so the stored account data is
									// already saved when the groups and contacts are loaded below.
									editor.commit();// 提交数据
									try {
										EMGroupManager.getInstance().loadAllGroups();
										EMChatManager.getInstance().loadAllConversations();
										// 初始化联系人数据
										initializeContacts();

										// 启动参数ss为"1"时直接关闭登录界面
										String ssFlag = String.valueOf(getIntent().getStringExtra("ss"));
										// String.valueOf turns a missing "ss" extra into the text
										// "null" rather than null, so a normal launch goes to
										// MainActivity without a NullPointerException.
										if (ssFlag.equals("1")) {
											LoginActivity.this.finish();
										} else {
											// 跳转
											gotoActivity(MainActivity.class,true);
										}
									} catch (Exception e) {
										e.printStackTrace();
										// Returning here skips the nickname update below, while
										// the login and the saved preferences stay in place.
										return;
									}
									// This sends MyApplication.currentUserNick, not the nickName
									// set above, and a failure is only logged.
									boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
															 MyApplication.currentUserNick.trim());
									if (!updatenick) {
										Log.e("LoginActivity", "update current user nick fail");
									}
								}

								@Override
								public void onProgress(int progress,String status) {
								}

								// 登录失败
								@Override
								public void onError(int code, String message) {

									// A failed chat login only clears "islog"; no toast is shown
									// and the user stays on this screen.
									Log.e("登录失败============================sssssss", message);
									SharedPreferences shared = LoginActivity.this.
															   getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = shared.edit();
									editor.putBoolean("islog", false);
									editor.commit();// 提交数据

								}

							});

			break;

		default:

			break;
		}
		// Returns false for every message, including 3002.
		return false;
	}

	/** 初始化联系人列表 */
	private void initializeContacts() {
		// The list holds one entry keyed "item_new_friends" with its nick taken from a string
		// resource, and it replaces both the in-memory contact list and the stored list.
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(R.string.Application_and_notify);
		newFriends.setNick(strChat);

		userlist.put("item_new_friends", newFriends);

		// 存入内存
		((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(LoginActivity.this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}

}
