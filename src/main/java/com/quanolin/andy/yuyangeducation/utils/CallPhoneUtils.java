/*
 * Opens the dialer with the number filled in; the user still places the call.
 */
package com.quanolin.andy.yuyangeducation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话：打开拨号界面并填入号码
 */
public class CallPhoneUtils {

	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// Starting an activity from a context that is not an Activity needs NEW_TASK, or Android
		// throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
