package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Gson maps the JSON "result" array into this list. It is null if absent.
 */
public class CourseListResponse extends BaseResponse {

	private List<CourseListBean> result;

	public List<CourseListBean> getResult() {
		return result;
	}

	public void setResult(List<CourseListBean> result) {
		this.result = result;
	}

	

}
