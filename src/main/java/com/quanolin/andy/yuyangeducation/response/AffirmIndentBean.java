package com.quanolin.andy.yuyangeducation.response;

/**
 * courseOrder.do 返回的订单确认信息：老师、课程、价格、老师头像。
 */
public class AffirmIndentBean {

	private String teacherName;
	private String price;
	private String courseName;
	private String teacherPhoto;

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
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

	public String getTeacherPhoto() {
		return teacherPhoto;
	}

	public void setTeacherPhoto(String teacherPhoto) {
		this.teacherPhoto = teacherPhoto;
	}
}
