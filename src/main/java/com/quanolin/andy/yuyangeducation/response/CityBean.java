package com.quanolin.andy.yuyangeducation.response;

/**
 * 城市实体类：cityList.do 返回的一个城市
 */
public class CityBean {

	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
