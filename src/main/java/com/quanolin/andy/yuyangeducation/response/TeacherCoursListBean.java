/*
 * Serializable row for one teacher course, filled by Gson by field name. Every value, price
 * included, is a String.
 */
package com.quanolin.andy.yuyangeducation.response;

import java.io.Serializable;

public class TeacherCoursListBean implements Serializable {
	
	private String courseId;
	
	/**
	 * Capitalised, so Gson reads it from the JSON key StudyContents with a capital S. Renaming it
	 * to lower case would change that key.
	 */
	private String StudyContents;
	
	private String courseGain;
	
	private String price;
	
	private String suitPeople;
	
	private String courseTitle;
	
	/**
	 * A String flag, so checks must compare its text.
	 */
	private String isapply;

	public String getIsapply() {
		return isapply;
	}

	public void setIsapply(String isapply) {
		this.isapply = isapply;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public String getSuitPeople() {
		return suitPeople;
	}

	public void setSuitPeople(String suitPeople) {
		this.suitPeople = suitPeople;
	}

	public String getStudyContents() {
		return StudyContents;
	}

	/**
	 * The parameter differs from the field only in case, so this assignment reaches the field
	 * without needing this.
	 */
	public void setStudyContents(String studyContents) {
		StudyContents = studyContents;
	}

	public String getCourseGain() {
		return courseGain;
	}

	public void setCourseGain(String courseGain) {
		this.courseGain = courseGain;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
	

}
