package com.quanolin.andy.yuyangeducation.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson maps the JSON "result" array into this list; getResult() gives an empty list if it is absent.
 */
public class NotificationResponse extends BaseResponse {

	private List<NotificationListBean> result;

	public List<NotificationListBean> getResult() {
		return result == null ? new ArrayList<NotificationListBean>() : result;
	}

	public void setResult(List<NotificationListBean> result) {
		this.result = result;
	}
	
	

}
