package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Holds a reply's result array as MyInfoBean rows; getResult returns null when absent.
 */
public class MyInfoResponse extends BaseResponse {

	private List<MyInfoBean> result;

	public List<MyInfoBean> getResult() {
		return result;
	}

	public void setResult(List<MyInfoBean> result) {
		this.result = result;
	}

	

}
