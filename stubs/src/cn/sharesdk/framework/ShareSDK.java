/*
 * Stand-in for the ShareSDK framework: there is no share service to set up here (OnekeyShare uses
 * Android's own share sheet), so initSDK does nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
