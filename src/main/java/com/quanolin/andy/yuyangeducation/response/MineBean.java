/*
 * Two-string holder for the mine tab; its photo field is named photo, while MyInfoBean names its
 * photo field userPhoto.
 */
package com.quanolin.andy.yuyangeducation.response;

/**
 * Item of MineResponse.result (mine.do): the user's photo URL and nickname.
 */
public class MineBean {

	private String photo;

	private String nickname;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
