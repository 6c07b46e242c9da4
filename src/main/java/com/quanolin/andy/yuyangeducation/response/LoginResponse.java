package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Holds a reply's result array as LogBean rows; getResult returns null if it is absent.
 */
public class LoginResponse extends BaseResponse {

	private List<LogBean> result;

	public List<LogBean> getResult() {
		return result;
	}

	public void setResult(List<LogBean> result) {
		this.result = result;
	}
	 
	
}
