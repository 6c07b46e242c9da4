package com.quanolin.andy.yuyangeducation.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson maps the JSON "result" array into this list; getResult() gives an empty list if it is absent.
 */
public class TeacherCoursListResponse  extends BaseResponse {
	
	private List<TeacherCoursListBean> result;

	public List<TeacherCoursListBean> getResult() {
		return result == null ? new ArrayList<TeacherCoursListBean>() : result;
	}

	public void setResult(List<TeacherCoursListBean> result) {
		this.result = result;
	}

}
