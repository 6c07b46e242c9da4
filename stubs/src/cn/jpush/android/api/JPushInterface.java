/*
 * Stand-in for the JPush client: there is no push service here, so the calls do nothing and no
 * notification arrives by itself. EXTRA_ALERT is the extras key a notification's alert text is read
 * from. openNotification, for a test or a run to call (the app never does), delivers a notification
 * the user opened as the push service would: the ACTION_NOTIFICATION_OPENED broadcast to the app,
 * carrying the alert.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static void openNotification(Context context, String alert) {
		context.sendBroadcast(new Intent(ACTION_NOTIFICATION_OPENED).addCategory(context.getPackageName())
				.setPackage(context.getPackageName()).putExtra(EXTRA_ALERT, alert));
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
