/*
 * Serializable app-settings record: apk id, name, version and a service phone number. The fields
 * are public and also have accessors, so code may read them either way.
 */
package com.quanolin.andy.yuyangeducation.response;

import java.io.Serializable;

public class SettingBean implements Serializable{
	
	/**
	 * Public, so the value can also change without going through setApkid.
	 */
	public String apkid;
	
	public String apkName;
	
	public String serviceTel;
	
	public String apkVersion;

	public String getApkid() {
		return apkid;
	}

	public void setApkid(String apkid) {
		this.apkid = apkid;
	}

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getServiceTel() {
		return serviceTel;
	}

	public void setServiceTel(String serviceTel) {
		this.serviceTel = serviceTel;
	}

	public String getApkVersion() {
		return apkVersion;
	}

	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}
	
	

}
