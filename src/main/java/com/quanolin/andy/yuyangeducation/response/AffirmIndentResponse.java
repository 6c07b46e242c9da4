package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Holds a reply's result array as AffirmIndentBean rows; getResult returns null if the reply has
 * no result.
 */
public class AffirmIndentResponse extends BaseResponse {
	
	
	private List<AffirmIndentBean> result;

	public List<AffirmIndentBean> getResult() {
		return result;
	}

	public void setResult(List<AffirmIndentBean> result) {
		this.result = result;
	}
	
	
	
	

}
