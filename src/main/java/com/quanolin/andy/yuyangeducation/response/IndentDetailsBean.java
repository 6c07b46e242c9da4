/*
 * Holds the detail of one order as ten strings with no logic or parsing. indentflag uses the same
 * three codes as IndentBean.paystate under another name. The course key is courseId with a capital
 * I, so its getter is getCourseId rather than IndentBean's getCourseid.
 */
package com.quanolin.andy.yuyangeducation.response;

/**
 * 订单详情（indentDetails.do）。indentflag：1 进行中，2 待支付，3 已完成。
 */
public class IndentDetailsBean {

	private String teacherName;
	private String courseName;
	private String courseArrange;
	private String courseAddress;
	private String studyContent;
	/**
	 * The price arrives and stays as text; no currency or decimal handling happens here.
	 */
	private String indentPrice;
	/**
	 * The creation time is kept exactly as sent; nothing here parses it or assumes a format.
	 */
	private String createIndentTime;
	private String teacherLog;
	/**
	 * Compare as a string; a missing flag leaves null.
	 */
	private String indentflag;
	private String courseId;

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseArrange() {
		return courseArrange;
	}

	public void setCourseArrange(String courseArrange) {
		this.courseArrange = courseArrange;
	}

	public String getCourseAddress() {
		return courseAddress;
	}

	public void setCourseAddress(String courseAddress) {
		this.courseAddress = courseAddress;
	}

	public String getStudyContent() {
		return studyContent;
	}

	public void setStudyContent(String studyContent) {
		this.studyContent = studyContent;
	}

	public String getIndentPrice() {
		return indentPrice;
	}

	public void setIndentPrice(String indentPrice) {
		this.indentPrice = indentPrice;
	}

	public String getCreateIndentTime() {
		return createIndentTime;
	}

	public void setCreateIndentTime(String createIndentTime) {
		this.createIndentTime = createIndentTime;
	}

	public String getTeacherLog() {
		return teacherLog;
	}

	public void setTeacherLog(String teacherLog) {
		this.teacherLog = teacherLog;
	}

	public String getIndentflag() {
		return indentflag;
	}

	public void setIndentflag(String indentflag) {
		this.indentflag = indentflag;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
}
