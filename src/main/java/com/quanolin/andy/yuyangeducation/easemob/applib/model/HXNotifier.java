package com.quanolin.andy.yuyangeducation.easemob.applib.model;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 应用通知栏消息：进入界面时清除
 */
public class HXNotifier {

	private final Context appContext;

	public HXNotifier(Context context) {
		appContext = context;
	}

	/** 清除本应用在通知栏的全部通知 */
	public void reset() {
		NotificationManager manager = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}
}
