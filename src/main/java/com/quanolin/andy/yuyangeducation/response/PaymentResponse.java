package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * Holds a reply's result array as PaymentBean rows; getResult returns null when absent.
 */
public class PaymentResponse extends BaseResponse {

	private List<PaymentBean> result;

	public List<PaymentBean> getResult() {
		return result;
	}

	public void setResult(List<PaymentBean> result) {
		this.result = result;
	}
	
	
}
