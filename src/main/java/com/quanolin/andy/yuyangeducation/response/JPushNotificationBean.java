/*
 * Holds the two strings of a pushed notice's JSON; either stays null when its key is absent from
 * that text.
 */
package com.quanolin.andy.yuyangeducation.response;

/**
 * 推送通知的内容（推送的 alert 文本为此 JSON）：标题和正文 result。
 */
public class JPushNotificationBean {

	private String title;
	private String result;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
