package com.quanolin.andy.yuyangeducation.response;

/**
 * 优惠券（myCoupon.do、useCoupon.do）。state：0 未使用，1 已使用，-1 已过期。
 */
public class CouponBean {

	private String couponId;
	private String realMoney;
	private String state;
	private String conditions;
	private String starttime;

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getRealMoney() {
		return realMoney;
	}

	public void setRealMoney(String realMoney) {
		this.realMoney = realMoney;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getConditions() {
		return conditions;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
}
