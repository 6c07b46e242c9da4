package com.quanolin.andy.yuyangeducation.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson maps the JSON "result" array into this list; getResult() gives an empty list if it is absent.
 */
public class DryGoodsListResponse extends BaseResponse{
	
	private List<DryGoodsBean> result;


	public List<DryGoodsBean> getResult() {
		return result == null ? new ArrayList<DryGoodsBean>() : result;
	}

	public void setResult(List<DryGoodsBean> result) {
		this.result = result;
	}
	
	

}
