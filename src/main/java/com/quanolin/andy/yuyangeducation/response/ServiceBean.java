/*
 * Wraps a single service name string; an entry whose name key is missing reads back as null.
 */
package com.quanolin.andy.yuyangeducation.response;

/**
 * One service type of serviceList.do, bound by field name.
 */
public class ServiceBean {

	private String serviceName;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}
