/*
 * Serializable holder for a home-screen item: a web URL plus an advertisement URL and title, each
 * filled by Gson from the matching JSON key.
 */
package com.quanolin.andy.yuyangeducation.response;

import java.io.Serializable;

public class HomeBottomBean implements Serializable{
	
	/**
	 * Declared apart from the advertisement fields, but filled the same way by its exact key.
	 */
	private String weburl;

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	private String advertisementURL;
	
	private String advertisementTitle;

	public String getAdvertisementURL() {
		return advertisementURL;
	}

	public void setAdvertisementURL(String advertisementURL) {
		this.advertisementURL = advertisementURL;
	}

	public String getAdvertisementTitle() {
		return advertisementTitle;
	}

	public void setAdvertisementTitle(String advertisementTitle) {
		this.advertisementTitle = advertisementTitle;
	}

	
	
}
