/*
 * Holds one notice's title and content as strings; both start null and change only through the
 * setters.
 */
package com.quanolin.andy.yuyangeducation.response;

/**
 * 通知列表项（notificationlist.do）：标题和内容。
 */
public class NotificationListBean {

	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
