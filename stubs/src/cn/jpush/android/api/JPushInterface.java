/*
 * Stand-in for the JPush client: there is no push service here, so the calls do nothing and no
 * notification ever arrives. EXTRA_ALERT is the extras key a notification's alert text is read from.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
