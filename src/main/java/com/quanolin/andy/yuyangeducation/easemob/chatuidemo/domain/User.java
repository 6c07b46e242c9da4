package com.quanolin.andy.yuyangeducation.easemob.chatuidemo.domain;

/**
 * 聊天联系人：环信用户名和显示的昵称
 */
public class User {

	private String username;
	private String nick;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
