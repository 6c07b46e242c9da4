/*
 * Holds one order row as eight strings with no logic. Its first four field names match
 * PaymentBean, while courseid here has a lower-case i, unlike courseId in IndentDetailsBean.
 */
package com.quanolin.andy.yuyangeducation.response;

/**
 * 订单列表项（myOrder.do）。paystate：1 进行中，2 待支付，3 已完成。
 */
public class IndentBean {

	private String orderNumber;
	/**
	 * Price stays text, so any sum or comparison needs parsing first.
	 */
	private String price;
	private String weixin;
	private String courseName;
	private String courseid;
	/**
	 * Being a String, paystate must be compared as "1", "2" or "3"; null or any other text matches
	 * no state.
	 */
	private String paystate;
	private String teacherPhoto;
	private String nickName;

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

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseid() {
		return courseid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}

	public String getPaystate() {
		return paystate;
	}

	public void setPaystate(String paystate) {
		this.paystate = paystate;
	}

	public String getTeacherPhoto() {
		return teacherPhoto;
	}

	public void setTeacherPhoto(String teacherPhoto) {
		this.teacherPhoto = teacherPhoto;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
