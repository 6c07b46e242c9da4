/*
 * A single picture address string; nothing checks or loads it here.
 */
package com.quanolin.andy.yuyangeducation.response;

/**
 * 教师档案图片（queryTeacherInfoDetail.do 的 PicList）：picUrl 图片地址
 */
public class TeacherFileMapBean {

	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
