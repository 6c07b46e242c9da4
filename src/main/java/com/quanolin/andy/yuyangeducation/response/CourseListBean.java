/*
 * Serializable row for a course list, filled by Gson by field name. Next to the server strings it
 * carries two booleans, visible and select, that can be toggled through their setters. When a
 * reply omits either key, that boolean stays at its Java default of false.
 */
package com.quanolin.andy.yuyangeducation.response;

import java.io.Serializable;

public class CourseListBean implements Serializable {
	
    private String courseId;

    private String courseName;
    
    /**
     * A String rather than a boolean, so checks must compare its text.
     */
    private String isapply;
    
    private String teacherName;
    
    private String price;

    private String courseAddress;
    
    private String  teacherPic;
    
    
    /**
     * Declared above its field, but it reads the same visible flag set by setVisible.
     */
    public boolean isVisible() {
		return visible;
	}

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

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * False unless the JSON sets it or setVisible is called.
	 */
	private boolean visible;

	/**
	 * Read by isSelect and changed by setSelect; false by default.
	 */
	private boolean select;
    
    /**
     * A String flag like isapply, compared as text.
     */
    private String iscollect;
    

	/**
	 * Each remaining field is read from the JSON key of the same name.
	 */
	private String courseAdapter;
    
    private String applyCount;
    
    private String maxCount;
    
    private String courseSchedule;
    
    private String classroom;

	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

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

	public String getTeacherPic() {
		return teacherPic;
	}

	public void setTeacherPic(String teacherPic) {
		this.teacherPic = teacherPic;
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

	public String getIsapply() {
		return isapply;
	}

	public void setIsapply(String isapply) {
		this.isapply = isapply;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
