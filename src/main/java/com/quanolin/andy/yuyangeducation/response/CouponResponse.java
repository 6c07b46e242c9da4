package com.quanolin.andy.yuyangeducation.response;

import java.util.ArrayList;
import java.util.List;

/**
 * myCoupon.do、useCoupon.do 的返回：优惠券列表 result。
 */
public class CouponResponse extends BaseResponse {

	private List<CouponBean> result;

	public List<CouponBean> getResult() {
		// a reply without rows reads as an empty list
		return result == null ? new ArrayList<CouponBean>() : result;
	}

	public void setResult(List<CouponBean> result) {
		this.result = result;
	}
}
