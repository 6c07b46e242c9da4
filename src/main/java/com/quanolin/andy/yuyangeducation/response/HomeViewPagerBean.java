/*
 * Holds one carousel slide as three strings; the setters store what they are given, and nothing
 * checks that the image or page addresses are well formed.
 */
package com.quanolin.andy.yuyangeducation.response;

/**
 * 首页轮播图实体类（carouselPicture.do）：URL 图片地址，weburl 点击打开的网页，title 网页标题
 */
public class HomeViewPagerBean {

	private String URL;

	private String weburl;

	private String title;

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
