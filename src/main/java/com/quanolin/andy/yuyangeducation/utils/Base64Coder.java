/*
 * Uses DEFAULT flags, so the output keeps '=' padding and is wrapped onto several lines.
 */
package com.quanolin.andy.yuyangeducation.utils;

import android.util.Base64;

/**
 * Base64 编码，每76个字符换行
 */
public class Base64Coder {

	public static String encodeLines(byte[] in) {
		return Base64.encodeToString(in, Base64.DEFAULT);
	}
}
