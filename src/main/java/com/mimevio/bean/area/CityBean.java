package com.mimevio.bean.area;

import java.io.Serializable;

/**
 * City of a province. areas is the JSON text of its districts. The field names are the JSON
 * keys Gson reads from ProvinceBean.citys.
 */
public class CityBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String cityName;
	private String cityCode;
	private String provinceCode;
	private String firstLetter;
	private String areas;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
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

	public String getAreas() {
		return areas;
	}

	public void setAreas(String areas) {
		this.areas = areas;
	}

}
