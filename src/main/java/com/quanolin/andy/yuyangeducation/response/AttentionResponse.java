package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Gson maps the JSON "result" array into this list. It is null if absent.
 */
public class AttentionResponse extends BaseResponse {

	private List<AttentionBean> result;

	public List<AttentionBean> getResult() {
		return result;
	}

	public void setResult(List<AttentionBean> result) {
		this.result = result;
	}
}
