/*
 * Plain Serializable holder for one course's details. Gson fills it by field name, so each field
 * name is the JSON key it is read from.
 */
package com.quanolin.andy.yuyangeducation.response;

import java.io.Serializable;

/**
 * Every field is a String, even those that look numeric. A JSON number such as 12 is read in as
 * "12", and any arithmetic needs an explicit parse first.
 */
public class CourseDetailsBean implements Serializable {
	
	private String courseId;
	
	private String courseName;
	
	private String teacherName;
	
	/**
	 * Price is kept as text, so formatting and any currency handling are left to whoever displays
	 * it.
	 */
	private String coursePrice;
	
	private String coursePic;
	
	private String teacherId;
	
	private String courseAddress;
	
	private String courseAdapter;
	
	/**
	 * Stored as text just like maxCount, so comparing the two needs both parsed to numbers first.
	 */
	private String applyCount;
	
	private String maxCount;
	
	private String courseSchedule;
	
	private String classroom;
	
	private String learningcontent;
	
	/**
	 * The field name must stay exactly as written, because Gson uses it as the JSON key; renaming
	 * it would leave the value null.
	 */
	private String coursedesciption;
	
	/**
	 * Also a String; it is read as text even if the reply holds a number.
	 */
	private String startclasspeople;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCoursePrice() {
		return coursePrice;
	}

	public void setCoursePrice(String coursePrice) {
		this.coursePrice = coursePrice;
	}

	public String getCoursePic() {
		return coursePic;
	}

	public void setCoursePic(String coursePic) {
		this.coursePic = coursePic;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getCourseAddress() {
		return courseAddress;
	}

	public void setCourseAddress(String courseAddress) {
		this.courseAddress = courseAddress;
	}

	public String getCourseAdapter() {
		return courseAdapter;
	}

	public void setCourseAdapter(String courseAdapter) {
		this.courseAdapter = courseAdapter;
	}

	public String getApplyCount() {
		return applyCount;
	}

	public void setApplyCount(String applyCount) {
		this.applyCount = applyCount;
	}

	public String getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(String maxCount) {
		this.maxCount = maxCount;
	}

	public String getCourseSchedule() {
		return courseSchedule;
	}

	public void setCourseSchedule(String courseSchedule) {
		this.courseSchedule = courseSchedule;
	}

	public String getClassroom() {
		return classroom;
	}

	public void setClassroom(String classroom) {
		this.classroom = classroom;
	}

	public String getLearningcontent() {
		return learningcontent;
	}

	public void setLearningcontent(String learningcontent) {
		this.learningcontent = learningcontent;
	}

	public String getCoursedesciption() {
		return coursedesciption;
	}

	public void setCoursedesciption(String coursedesciption) {
		this.coursedesciption = coursedesciption;
	}

	public String getStartclasspeople() {
		return startclasspeople;
	}

	public void setStartclasspeople(String startclasspeople) {
		this.startclasspeople = startclasspeople;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	
}
