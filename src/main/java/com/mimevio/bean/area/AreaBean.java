/*
 * Holds one district: its code, its name and the code of the city it belongs to. Each field has a
 * plain getter and setter.
 */
package com.mimevio.bean.area;

import java.io.Serializable;

/**
 * District of a city (server keys areaCode, areaName; cityCode is the owning city).
 */
public class AreaBean implements Serializable {

	/**
	 * The fixed version number keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String areaCode;
	private String areaName;
	private String cityCode;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

}
