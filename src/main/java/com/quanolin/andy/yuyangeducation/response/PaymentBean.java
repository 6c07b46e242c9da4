/*
 * Holds the four strings a payment needs; the same four field names appear in IndentBean, so an
 * order row carries everything this bean does.
 */
package com.quanolin.andy.yuyangeducation.response;

/**
 * 支付订单用的订单信息（courseOrder.do 返回的订单号、价格、课程名和微信预支付号）。
 */
public class PaymentBean {

	private String orderNumber;
	private String price;
	private String courseName;
	/**
	 * The prepay value is passed along as text; nothing here checks it.
	 */
	private String weixin;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
}
