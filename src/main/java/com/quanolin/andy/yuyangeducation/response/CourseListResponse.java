package com.quanolin.andy.yuyangeducation.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson maps the JSON "result" array into this list; getResult() gives an empty list if it is absent.
 */
public class CourseListResponse extends BaseResponse {

	private List<CourseListBean> result;

	public List<CourseListBean> getResult() {
		return result == null ? new ArrayList<CourseListBean>() : result;
	}

	public void setResult(List<CourseListBean> result) {
		this.result = result;
	}

	

}
