package com.quanolin.andy.yuyangeducation.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson maps the JSON "result" array into this list; getResult() gives an empty list if it is absent.
 */
public class AttentionResponse extends BaseResponse {

	private List<AttentionBean> result;

	public List<AttentionBean> getResult() {
		return result == null ? new ArrayList<AttentionBean>() : result;
	}

	public void setResult(List<AttentionBean> result) {
		this.result = result;
	}
}
