/*
 * Holds one teacher row from the reply plus two local flags for the collection editor. Being
 * Serializable, the whole row, flags included, can be passed between screens. iscollect stays
 * text, so checks compare "1" or "0" as strings.
 */
package com.quanolin.andy.yuyangeducation.response;

import java.io.Serializable;

/**
 * 老师列表实体类（queryTeacherInfoList.do、collectTeacher.do）。iscollect 为 "1"/"0" 字符串；
 * visible 与 select 不来自接口，是收藏编辑时选择框的显示与选中状态。
 */
public class TeacherListBean implements Serializable {

	private String teacherid;

	private String realName;

	private String teacherType;

	private String schoolage;

	private String motto;

	private String courseType;

	private String userPhoto;

	private String iscollect;

	/**
	 * Defaults to false, so every freshly parsed row starts with its selection box hidden.
	 */
	private boolean visible;

	/**
	 * Also false by default, so a new list starts with nothing ticked. A reload replaces the rows
	 * and so drops any earlier ticks, as the collection tests check.
	 */
	private boolean select;

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getTeacherType() {
		return teacherType;
	}

	public void setTeacherType(String teacherType) {
		this.teacherType = teacherType;
	}

	public String getSchoolage() {
		return schoolage;
	}

	public void setSchoolage(String schoolage) {
		this.schoolage = schoolage;
	}

	public String getMotto() {
		return motto;
	}

	public void setMotto(String motto) {
		this.motto = motto;
	}

	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
