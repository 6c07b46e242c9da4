package com.quanolin.andy.yuyangeducation.response;

/**
 * Item of TestCodeResponse.result (getSecurityCode.do): the code sent to the phone.
 */
public class TestCodeBean {

	private String securityCode;

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}
}
