package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * 城市列表（cityList.do）
 */
public class CityResponse extends BaseResponse {

	private List<CityBean> result;

	public List<CityBean> getResult() {
		return result;
	}

	public void setResult(List<CityBean> result) {
		this.result = result;
	}
}
