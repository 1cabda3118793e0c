/*
 * Holds one province: its name, code, first letter and its cities as unparsed text. Each field has
 * a plain getter and setter.
 */
package com.mimevio.bean.area;

import java.io.Serializable;

/**
 * Province. citys is the JSON text of its cities.
 */
public class ProvinceBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String provinceName;
	private String provinceCode;
	private String firstLetter;
	/**
	 * Stored as a raw string rather than a list, so a caller must parse it into CityBean objects
	 * before using the cities; it stays null until set.
	 */
	private String citys;

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getCitys() {
		return citys;
	}

	public void setCitys(String citys) {
		this.citys = citys;
	}

}
