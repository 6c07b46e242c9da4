/*
 * Serializable so it can travel in an Intent or Bundle; with no serialVersionUID declared, Java
 * derives one from the class shape.
 */
package com.quanolin.andy.yuyangeducation.response;

import java.io.Serializable;

/**
 * One account found by name, the chat user name a contact is added by.
 */
public class SearchFriendsNameBean implements Serializable {

	private String accountname;

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}
}
