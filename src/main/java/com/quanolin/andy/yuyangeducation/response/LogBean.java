/*
 * Serializable login record that Gson fills by field name: user id, account name, account id,
 * phone and nickname, all as Strings.
 */
package com.quanolin.andy.yuyangeducation.response;

import java.io.Serializable;

public class LogBean implements Serializable{
	
	private String userID;
	
	/**
	 * The field name is the JSON key used to fill it, so its spelling must match the server's key
	 * exactly.
	 */
	private String accoutName;
	
	/**
	 * Kept apart from userID above; both are filled by their own keys.
	 */
	private String accountid;
	
	private String userphone;
	
	private String nickname;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserphone() {
		return userphone;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getAccoutName() {
		return accoutName;
	}

	public void setAccoutName(String accoutName) {
		this.accoutName = accoutName;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	
}
