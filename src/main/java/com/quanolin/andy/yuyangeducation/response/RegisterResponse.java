package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Holds a reply's result array as RegisterBean rows; getResult returns null if it is absent.
 */
public class RegisterResponse extends BaseResponse {
	
	private List<RegisterBean> result;

	public List<RegisterBean> getResult() {
		return result;
	}

	public void setResult(List<RegisterBean> result) {
		this.result = result;
	}
	
	

}
