package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Gson maps the JSON "result" array into this list. It is null if absent.
 */
public class TeacherCoursListResponse  extends BaseResponse {
	
	private List<TeacherCoursListBean> result;

	public List<TeacherCoursListBean> getResult() {
		return result;
	}

	public void setResult(List<TeacherCoursListBean> result) {
		this.result = result;
	}

}
