package com.quanolin.andy.yuyangeducation.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson maps the JSON "result" array into this list; getResult() gives an empty list if it is absent.
 */
public class HelpSquareResponse extends BaseResponse {

	
	private List<HelpSquareBean> result;

	public List<HelpSquareBean> getResult() {
		return result == null ? new ArrayList<HelpSquareBean>() : result;
	}

	public void setResult(List<HelpSquareBean> result) {
		this.result = result;
	}
	
	
	
}
