package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Gson maps the JSON "result" array into this list. It is null if absent.
 */
public class HelpSquareResponse extends BaseResponse {

	
	private List<HelpSquareBean> result;

	public List<HelpSquareBean> getResult() {
		return result;
	}

	public void setResult(List<HelpSquareBean> result) {
		this.result = result;
	}
	
	
	
}
