package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Holds a reply's result array as CourseDetailsBean rows; getResult returns null when the reply
 * has none.
 */
public class CourseDetailsResponse extends BaseResponse {

	private List<CourseDetailsBean> result;

	public List<CourseDetailsBean> getResult() {
		return result;
	}

	public void setResult(List<CourseDetailsBean> result) {
		this.result = result;
	}
	
	
	
}
