/*
 * Runs the account screens end to end in Robolectric. Each test opens or follows an activity,
 * types into fields by view id and clicks. It then checks the toast shown, whether the screen is
 * finishing, which screen it started and what was saved in preferences. The helpers open, follow,
 * type, click, toast, prefs, login and started come from JobTest; follow reads the activity the
 * given screen last started, so steps must run in screen order. Codes come from
 * server.securityCode for a phone, which is read only after the screen has asked for one.
 */
package com.quanolin.andy.yuyangeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.quanolin.andy.yuyangeducation.context.Constants;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, reset the password, change the password and change the phone. */
public class AccountJobsTest extends JobTest {

	@Test
	public void logInFromTheMineTab() throws Exception {
		// Ends any chat session left by an earlier test, so the mine tab starts logged out and the
		// later check on the current chat user proves this login set it.
		EMChatManager.getInstance().logout(null);
		// Built through a controller rather than open, so the test can pause and resume it after
		// the login.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		main.get().findViewById(R.id.tab_mine).performClick();
		idle();
		TextView name = (TextView) main.get().findViewById(R.id.username);
		main.get().findViewById(R.id.userinfo).performClick();
		LoginActivity login = follow(main.get(), LoginActivity.class);
		type(login, R.id.username, "demo");
		type(login, R.id.pwd, "123456");
		click(login, R.id.login);
		assertTrue(login.isFinishing());
		assertTrue(prefs().getBoolean("islog", false));
		assertEquals("1", prefs().getString(Constants.userID, null));
		assertEquals("1001", prefs().getString(Constants.accountId, null));
		assertEquals("小演", prefs().getString(Constants.nickname, null));
		assertEquals("demo", EMChatManager.getInstance().getCurrentUser());
		// the password is kept nowhere on the device
		assertFalse(prefs().contains("pwd"));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(login).contains("hx_password"));
		// Pausing and resuming makes the tab reload, and idle lets queued main-thread work run
		// before the nickname is compared.
		main.pause().resume();
		idle();
		assertEquals("小演", name.getText().toString());
	}

	@Test
	public void loginChecksItsFieldsAndShowsTheRefusal() throws Exception {
		LoginActivity login = loginScreen();
		type(login, R.id.pwd, "123456");
		click(login, R.id.login);
		// Fields are checked in screen order: first the missing name is reported, then, once a
		// name is typed, the empty password.
		assertEquals("用户名不能为空", toast());
		type(login, R.id.username, "demo");
		type(login, R.id.pwd, "");
		click(login, R.id.login);
		assertEquals("密码不能为空", toast());
		type(login, R.id.pwd, "654321");
		click(login, R.id.login);
		// A wrong password passes the local checks, so this toast is the backend's refusal; the
		// screen stays open and islog stays unset.
		assertEquals("用户名或密码错误", toast());
		assertFalse(login.isFinishing());
		assertFalse(prefs().getBoolean("islog", false));
		// a reply that is not JSON (here an HTML page) is reported, not dropped
		System.setProperty("yuyang.service.url", server.getBaseUrl().replace("manager/WebserviceApiImpl/", "page/banner/1?"));
		click(login, R.id.login);
		assertEquals("json 解析异常", toast());
	}

	@Test
	public void registerWithTheTextedCodeThenLogIn() throws Exception {
		LoginActivity login = loginScreen();
		click(login, R.id.register);
		RegisterActivity register = follow(login, RegisterActivity.class);
		type(register, R.id.contactiphone, "13612345678");
		click(register, R.id.gettestcode_button);
		TextView button = register.gettestcode_button;
		assertFalse(button.isEnabled());
		// The countdown starts at 30s. Ten seconds later it reads 20s, and after 21 more seconds,
		// 31 in all, it has run out and the button is back.
		assertEquals("30s", button.getText().toString());
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals("20s", button.getText().toString());
		ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
		assertEquals("获取验证码", button.getText().toString());
		assertTrue(button.isEnabled());
		// fill clears earlier toasts, so the register toast checked next comes from this click
		// alone.
		fill(register, "zhangsan01", "abc12345", "abc12345", server.securityCode("13612345678"));
		click(register, R.id.register);
		assertEquals("注册成功", toast());
		assertTrue(register.isFinishing());
		LoginActivity again = follow(register, LoginActivity.class);
		type(again, R.id.username, "zhangsan01");
		type(again, R.id.pwd, "abc12345");
		click(again, R.id.login);
		// Logging in with the new account leads to MainActivity and saves the phone given at
		// registration.
		assertEquals("MainActivity", started(again));
		assertEquals("13612345678", prefs().getString(Constants.userphone, null));
		assertFalse(prefs().contains("pwd"));
	}

	@Test
	public void registerChecksPhonePasswordsCodeAndName() throws Exception {
		RegisterActivity register = open(RegisterActivity.class, new Intent());
		// Seven digits are refused before any request, and the button stays enabled because no
		// countdown starts.
		type(register, R.id.contactiphone, "1361234");
		click(register, R.id.gettestcode_button);
		assertEquals("手机号码不正确", toast());
		assertTrue(register.gettestcode_button.isEnabled());
		// With no code issued yet, the code check fails first even though every other field is
		// valid.
		fill(register, "zhangsan01", "abc12345", "abc12345", "");
		click(register, R.id.register);
		assertEquals("验证码错误", toast());
		type(register, R.id.contactiphone, "13612345678");
		click(register, R.id.gettestcode_button);
		String code = server.securityCode("13612345678");
		// With the right code, mismatched passwords are still caught.
		fill(register, "zhangsan01", "abc12345", "abc12399", code);
		click(register, R.id.register);
		assertEquals("密码和确认密码不一致", toast());
		// Picks a six-digit code sure to differ from the issued one: 111111 if the issued code was
		// 000000, otherwise 000000.
		fill(register, "zhangsan01", "abc12345", "abc12345", code.equals("000000") ? "111111" : "000000");
		click(register, R.id.register);
		assertEquals("验证码错误", toast());
		// demo has four characters, below the six the rule asks for.
		fill(register, "demo", "abc12345", "abc12345", code);
		click(register, R.id.register);
		assertEquals("用户名由6-20位数字或英文组成", toast());
		// A name that passes the format rule but already exists is refused, and the screen stays
		// open.
		fill(register, "lihua2015", "abc12345", "abc12345", code);
		click(register, R.id.register);
		assertEquals("用户名已存在", toast());
		assertFalse(register.isFinishing());
	}

	@Test
	public void registerWorksOnlyWhileTheAgreementIsTickedAndLinksToIt() throws Exception {
		RegisterActivity register = open(RegisterActivity.class, new Intent());
		// The box starts ticked, so this click clears it and the register click that follows shows
		// no toast at all.
		click(register, R.id.agree);
		click(register, R.id.register);
		assertEquals(null, toast());
		// Once ticked again, register runs its checks and reports the empty name first.
		click(register, R.id.agree);
		click(register, R.id.register);
		assertEquals("用户名由6-20位数字或英文组成", toast());
		// a device without a radio has no mobile network: the link still opens on wifi
		ShadowConnectivityManager network = shadowOf(
				(ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE));
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The agreement link opens UsertTalkActivity, whose web view loads the protocol page from
		// the service base URL.
		click(register, R.id.agreeview);
		UsertTalkActivity talk = follow(register, UsertTalkActivity.class);
		assertEquals("http://www.edu.example/manager/WebserviceApiImpl/registerServiceProtocol.do",
				shadowOf((WebView) talk.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void resetThePasswordWithTheTextedCode() throws Exception {
		LoginActivity login = loginScreen();
		click(login, R.id.foundpwd);
		FoundPasswordActivity found = follow(login, FoundPasswordActivity.class);
		type(found, R.id.contactiphone, "13800138000");
		click(found, R.id.gettestcodebotton);
		type(found, R.id.testcode, server.securityCode("13800138000"));
		type(found, R.id.pwd, "newpass01");
		click(found, R.id.login);
		assertEquals("找回密码成功", toast());
		// A successful reset goes straight to MainActivity without storing the password, and the
		// new password then logs in.
		assertEquals("MainActivity", started(found));
		assertFalse(prefs().contains("pwd"));
		login("demo", "newpass01");
	}

	@Test
	public void resetChecksTheCodeAndThePassword() throws Exception {
		FoundPasswordActivity found = open(FoundPasswordActivity.class, new Intent());
		type(found, R.id.pwd, "newpass01");
		// No code was requested, so the code check fails before the password is looked at.
		click(found, R.id.login);
		assertEquals("验证码不正确", toast());
		type(found, R.id.contactiphone, "13800138000");
		click(found, R.id.gettestcodebotton);
		type(found, R.id.testcode, server.securityCode("13800138000"));
		// A three-character password fails the 6-20 rule even with a valid code.
		type(found, R.id.pwd, "new");
		click(found, R.id.login);
		assertEquals("密码由6-20位数字或英文组成", toast());
		assertFalse(found.isFinishing());
	}

	@Test
	public void changeThePasswordFromSettings() throws Exception {
		// Logs the sample user in first; the last step logs in again with the new password to show
		// the backend kept it.
		login();
		UpdatePwdActivity update = fromSettings(R.id.updatepassword, UpdatePwdActivity.class);
		type(update, R.id.newpwd, "abc999");
		type(update, R.id.affirmpwd, "abc999");
		click(update, R.id.login);
		assertEquals("密码修改成功", toast());
		assertTrue(update.isFinishing());
		login("demo", "abc999");
	}

	@Test
	public void changeThePasswordChecksBothFields() throws Exception {
		UpdatePwdActivity update = open(UpdatePwdActivity.class, new Intent());
		// The new field is checked first: three characters fail, then a short confirmation fails,
		// then two valid but different entries fail.
		type(update, R.id.newpwd, "abc");
		click(update, R.id.login);
		assertEquals("新密码由6-20位数字或中英文组成", toast());
		type(update, R.id.newpwd, "abc999");
		type(update, R.id.affirmpwd, "abc");
		click(update, R.id.login);
		assertEquals("确认密码由6-20位数字或中英文组成", toast());
		type(update, R.id.affirmpwd, "abc998");
		click(update, R.id.login);
		assertEquals("确认密码和新密码不统一", toast());
		assertFalse(update.isFinishing());
	}

	@Test
	public void changeThePhoneFromSettings() throws Exception {
		login();
		UpdateiphoneActivity update = fromSettings(R.id.updateiphone, UpdateiphoneActivity.class);
		type(update, R.id.phone, "13612345678");
		click(update, R.id.gettestcode_button);
		type(update, R.id.inputtestcode, server.securityCode("13612345678"));
		click(update, R.id.register);
		assertEquals("修改成功", toast());
		assertTrue(update.isFinishing());
		// Reopening the profile shows the new number, so the change reached wherever the profile
		// is loaded from.
		MyInfoActivity info = open(MyInfoActivity.class, new Intent());
		assertEquals("13612345678", info.iphone.getText().toString());
	}

	@Test
	public void changeThePhoneRefusesAMissingOrWrongCode() throws Exception {
		login();
		UpdateiphoneActivity update = open(UpdateiphoneActivity.class, new Intent());
		type(update, R.id.phone, "13612345678");
		// Registering with no code requested gives the code error even for a valid number.
		click(update, R.id.register);
		assertEquals("验证码错误", toast());
		type(update, R.id.phone, "136123");
		click(update, R.id.gettestcode_button);
		assertEquals("手机号码不正确", toast());
		type(update, R.id.phone, "13612345678");
		click(update, R.id.gettestcode_button);
		type(update, R.id.inputtestcode, server.securityCode("13612345678").equals("000000") ? "111111" : "000000");
		click(update, R.id.register);
		assertEquals("验证码错误", toast());
		assertFalse(update.isFinishing());
	}

	private static LoginActivity loginScreen() throws InterruptedException {
		// Passes ss as "1", the same extra the circle tab's add button sends when it takes a
		// logged-out user to LoginActivity.
		return open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("ss", "1"));
	}

	private static void fill(RegisterActivity register, String name, String pwd, String affirm, String code) {
		// Clears recorded toasts so that a following toast() call sees only what the next click
		// shows.
		ShadowToast.reset();
		type(register, R.id.username, name);
		type(register, R.id.password, pwd);
		type(register, R.id.affirmpwd, affirm);
		type(register, R.id.testcode, code);
	}

	/** Opens settings and clicks the row, returning the screen it starts. */
	private static <T extends Activity> T fromSettings(int row, Class<T> type) throws InterruptedException {
		SettingActivity setting = open(SettingActivity.class, new Intent());
		click(setting, row);
		return follow(setting, type);
	}
}
