package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Holds a reply's result array as HomeBottomBean rows; getResult returns null when the reply has
 * none.
 */
public class HomeBottomResponse extends BaseResponse {

	private List<HomeBottomBean> result;

	public List<HomeBottomBean> getResult() {
		return result;
	}

	public void setResult(List<HomeBottomBean> result) {
		this.result = result;
	}
	
	
}
