package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Holds a reply's result array as ServiceBean rows; getResult returns null when absent.
 */
public class ServiceResponse extends BaseResponse{

	private List<ServiceBean> result;

	public List<ServiceBean> getResult() {
		return result;
	}

	public void setResult(List<ServiceBean> result) {
		this.result = result;
	}
	
	
}
