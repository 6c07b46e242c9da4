package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Holds a reply's result array as SettingBean rows; getResult returns null when absent.
 */
public class SettingResponse extends BaseResponse {
	
	private List<SettingBean> result;

	public List<SettingBean> getResult() {
		return result;
	}

	public void setResult(List<SettingBean> result) {
		this.result = result;
	}

}
