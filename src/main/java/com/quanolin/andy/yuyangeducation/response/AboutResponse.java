package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Maps a reply's result array to AboutBean rows; getResult is null when the reply carries no
 * result.
 */
public class AboutResponse extends BaseResponse{

	private List<AboutBean> result;

	public List<AboutBean> getResult() {
		return result;
	}

	public void setResult(List<AboutBean> result) {
		this.result = result;
	}
	
	
}
