/*
 * Serializable registration record with account id, user id and account name. Gson fills each
 * field from the JSON key of the same name.
 */
package com.quanolin.andy.yuyangeducation.response;

import java.io.Serializable;

public class RegisterBean  implements Serializable {

	private String accountId;
	
	private String userID;
	
	private String accoutName;

	/**
	 * All six accessors are final, so a subclass cannot override them; Gson writes the fields
	 * directly anyway.
	 */
	public final String getAccountId() {
		return accountId;
	}

	public final void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public final String getAccoutName() {
		return accoutName;
	}

	public final void setAccoutName(String accoutName) {
		this.accoutName = accoutName;
	}

	public final String getUserID() {
		return userID;
	}

	public final void setUserID(String userID) {
		this.userID = userID;
	}
	
	
	
}
