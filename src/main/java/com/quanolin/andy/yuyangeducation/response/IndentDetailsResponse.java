package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Holds a reply's result array as IndentDetailsBean rows; getResult returns null when the reply
 * has none.
 */
public class IndentDetailsResponse extends BaseResponse {

	private List<IndentDetailsBean> result;

	public List<IndentDetailsBean> getResult() {
		return result;
	}

	public void setResult(List<IndentDetailsBean> result) {
		this.result = result;
	}
	
	

}
