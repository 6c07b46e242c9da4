package com.quanolin.andy.yuyangeducation.response;

/**
 * One followed user from focusHelpUser.do, bound by field name: the user's id, nickname and photo
 * address.
 */
public class AttentionBean {

	private String userid;

	private String nickname;

	private String userphoto;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserphoto() {
		return userphoto;
	}

	public void setUserphoto(String userphoto) {
		this.userphoto = userphoto;
	}
}
