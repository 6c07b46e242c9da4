/*
 * Holds a user's profile as nine strings with no checks. Names use camel case, such as nickName
 * and userPhoto, unlike MineBean's nickname and photo, so code moving values between the two must
 * map the names by hand.
 */
package com.quanolin.andy.yuyangeducation.response;

/**
 * Item of MyInfoResponse.result (queryUserInfo.do, findUserInfo.do): one user's profile.
 */
public class MyInfoBean {

	/**
	 * Age is text, so numeric checks or sorting need parsing, and a blank age stays a string
	 * rather than zero.
	 */
	private String age;

	private String nickName;

	private String houseAddress;

	private String realName;

	private String userPhone;

	private String signature;

	private String career;

	/**
	 * Sex is kept as whatever text the reply sends; nothing here maps it to a fixed set.
	 */
	private String sex;

	private String userPhoto;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHouseAddress() {
		return houseAddress;
	}

	public void setHouseAddress(String houseAddress) {
		this.houseAddress = houseAddress;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}
}
