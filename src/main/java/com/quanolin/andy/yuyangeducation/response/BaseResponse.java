package com.quanolin.andy.yuyangeducation.response;

/**
 * 所有接口返回的公共部分：code（100 成功，500 没有更多数据）和 msg。
 */
public class BaseResponse {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
