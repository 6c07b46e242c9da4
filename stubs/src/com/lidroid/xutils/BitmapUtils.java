/*
 * Stand-in for xUtils' BitmapUtils: the app only constructs it and never loads an image through
 * it, so here it just holds the context it was given.
 */
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {
	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}
}
