package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Holds a reply's result array as MineBean rows; getResult returns null if it is absent.
 */
public class MineResponse extends BaseResponse {

	private List<MineBean> result;

	public List<MineBean> getResult() {
		return result;
	}

	public void setResult(List<MineBean> result) {
		this.result = result;
	}
	
	
	
}
