/*
 * Stand-in for the AMap location API's AMapLocation: an Android Location that also carries the
 * city name and the outcome of the fix (error code 0 = a good fix).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String city;
	private AMapLocException exception = new AMapLocException(0);

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public void setAMapException(AMapLocException exception) {
		this.exception = exception;
	}
}
