/*
 * Two static checks for text input.
 */
package com.quanolin.andy.yuyangeducation.utils;

/**
 * 字符串校验
 */
public class StringUtils {

	/**
	 * null 或只含空白字符时返回 true
	 */
	public static boolean isEmpty(String input) {
		return QuanoLinEducationStringUtils.isEmpty(input);
	}

	/**
	 * 密码（及注册用户名）：6-20位数字或英文
	 */
	public static boolean validatePwd(String pwd) {
		// Matches the whole string: "abc12345" passes, "abc" is too short, and null gives false.
		return pwd != null && pwd.matches("[0-9A-Za-z]{6,20}");
	}
}
