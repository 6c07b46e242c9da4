package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Holds a reply's result array as HomeViewPagerBean rows; getResult returns null if the reply has
 * no result.
 */
public class HomeViewPagerResponse extends BaseResponse {

	private List<HomeViewPagerBean> result;

	public List<HomeViewPagerBean> getResult() {
		return result;
	}

	public void setResult(List<HomeViewPagerBean> result) {
		this.result = result;
	}
	
	
}
