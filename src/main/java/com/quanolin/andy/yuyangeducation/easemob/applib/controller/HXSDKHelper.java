/*
 * Process-wide helper for the chat SDK. Each constructed subclass stores itself in a static field
 * that getInstance reads; onInit records the application context and creates the notifier; logout
 * clears the password, lets the subclass drop its data, then signs out through EMChatManager. The
 * chat id lives in default shared preferences, so onInit must run before getHXId or setHXId.
 */
package com.quanolin.andy.yuyangeducation.easemob.applib.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.quanolin.andy.yuyangeducation.easemob.applib.model.HXNotifier;

/**
 * 环信聊天的全局帮助类：保存聊天账号（密码只在内存中）、通知栏，以及退出登录。
 * 构造时登记自身，getInstance() 返回最近创建的实例。
 */
public abstract class HXSDKHelper {

	private static final String PREF_HX_ID = "hx_username";

	private static HXSDKHelper me = null;

	protected Context appContext = null;

	private HXNotifier notifier = null;

	private String password = null;

	public HXSDKHelper() {
		// A later instance replaces an earlier one, and getInstance returns null until some
		// subclass has been constructed.
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/** 在 Application.onCreate 中调用 */
	public synchronized boolean onInit(Context context) {
		appContext = context;
		notifier = new HXNotifier(context);
		return true;
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	/** 聊天账号，未登录过为 null */
	public String getHXId() {
		return prefs().getString(PREF_HX_ID, null);
	}

	public void setHXId(String hxId) {
		prefs().edit().putString(PREF_HX_ID, hxId).commit();
	}

	/** 聊天密码，未登录或已退出为 null */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 退出聊天：清除密码和内存中的联系人，再退出聊天服务，结果交给 callback
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		setPassword(null);
		onLogout();
		EMChatManager.getInstance().logout(callback);
	}

	/** 退出时清除子类保存的数据 */
	protected void onLogout() {
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(appContext);
	}
}
