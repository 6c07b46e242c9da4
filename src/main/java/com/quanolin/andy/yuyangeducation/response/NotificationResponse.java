package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Gson maps the JSON "result" array into this list. It is null if absent.
 */
public class NotificationResponse extends BaseResponse {

	private List<NotificationListBean> result;

	public List<NotificationListBean> getResult() {
		return result;
	}

	public void setResult(List<NotificationListBean> result) {
		this.result = result;
	}
	
	

}
