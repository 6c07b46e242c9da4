package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Gson maps the JSON "result" array into this list. It is null if absent.
 */
public class DryGoodsListResponse extends BaseResponse{
	
	private List<DryGoodsBean> result;


	public List<DryGoodsBean> getResult() {
		return result;
	}

	public void setResult(List<DryGoodsBean> result) {
		this.result = result;
	}
	
	

}
