/*
 * Holds the about-us text that Gson fills from a JSON reply.
 */
package com.quanolin.andy.yuyangeducation.response;

import java.io.Serializable;

public class AboutBean implements Serializable{

	public  String aboutus;

	public String getAboutus() {
		return aboutus;
	}

	public void setAboutus(String aboutus) {
		this.aboutus = aboutus;
	}
	
	
}
