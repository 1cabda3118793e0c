/*
 * Parses a JSON array of provinces into three flat lists for AreaEngine to store. Each province
 * carries its cities as a nested JSON string, and each city carries its districts the same way. A
 * second thread then builds the list NewCityEngine stores: ordinary provinces contribute the
 * cities read back by province code, and provinces whose name contains one of four fixed names
 * become single city entries. run returns without waiting for that thread.
 */
package com.mimevio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mimevio.bean.area.AreaBean;
import com.mimevio.bean.area.CityBean;
import com.mimevio.bean.area.ProvinceBean;
import com.mimevio.provider.enginner.AreaEngine;
import com.mimevio.provider.enginner.NewCityEngine;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitArea implements Runnable {

	private Context context;

	private List<ProvinceBean> provinceDatas;

	private List<CityBean> cityDatas;

	private List<AreaBean> areaDatas;

	private String data;

	public InitArea(Context context, String data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * The lists are rebuilt on each run. Any JSON error stops parsing, but the catch falls
	 * through, so whatever was parsed before the error is still inserted. For example, if the
	 * third province lacks "citys", the first two provinces are stored with their cities and
	 * districts.
	 */
	public void run() {
		provinceDatas = new ArrayList<ProvinceBean>();
		cityDatas = new ArrayList<CityBean>();
		areaDatas = new ArrayList<AreaBean>();
		try {
			if (!TextUtils.isEmpty(data)) {
				JSONArray provinceArray = new JSONArray(data);
				if (provinceArray.length() > 0) {
					for (int i = 0, j = provinceArray.length(); i < j; i++) {
						JSONObject provinceItem = provinceArray.getJSONObject(i);
						ProvinceBean pBean = new ProvinceBean();
						pBean.setCitys(provinceItem.getString("citys"));
						pBean.setProvinceCode(provinceItem.getString("provinceCode"));
						String shortName = provinceItem.getString("provinceName");
						pBean.setProvinceName(shortName);
						if (shortName.contains("北京") || shortName.contains("天津") || shortName.contains("重庆") || shortName.contains("上海")) {
							pBean.setFirstLetter(getFirstChar(shortName));
						} else {
							pBean.setFirstLetter("");
						}

						// A city is added only after its districts, and a province only after its
						// cities. A failure inside a city therefore leaves that city's districts
						// in areaDatas without the city itself.
						if (!TextUtils.isEmpty(pBean.getCitys())) {
							JSONArray cityArray = new JSONArray(pBean.getCitys());
							if (cityArray.length() > 0) {
								for (int ii = 0, jj = cityArray.length(); ii < jj; ii++) {
									JSONObject cityItem = cityArray.getJSONObject(ii);
									CityBean cBean = new CityBean();
									cBean.setCityCode(cityItem.getString("cityCode"));
									cBean.setAreas(cityItem.getString("areas"));
									cBean.setCityName(cityItem.getString("cityName"));
									cBean.setProvinceCode(pBean.getProvinceCode());
									cBean.setFirstLetter(getFirstChar(cityItem.getString("cityName")));

									if (!TextUtils.isEmpty(cBean.getAreas())) {
										JSONArray areaArray = new JSONArray(cBean.getAreas());
										if (areaArray.length() > 0) {
											for (int iii = 0, jjj = areaArray.length(); iii < jjj; iii++) {
												JSONObject areaItem = areaArray.getJSONObject(iii);
												AreaBean areaBean = new AreaBean();
												areaBean.setAreaCode(areaItem.getString("areaCode"));
												areaBean.setAreaName(areaItem.getString("areaName"));
												areaBean.setCityCode(cBean.getCityCode());
												areaDatas.add(areaBean);
											}
										}
									}
									cityDatas.add(cBean);
								}
							}
						}
						provinceDatas.add(pBean);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		AreaEngine.insertProvince(context, provinceDatas);
		AreaEngine.insertCity(context, cityDatas);
		AreaEngine.insertArea(context, areaDatas);
		// This must follow insertCity, because the second thread reads cities back from storage by
		// province code rather than using cityDatas.
		inintProvinceDatas(provinceDatas);
	}

	private void inintProvinceDatas(final List<ProvinceBean> areaData) {
		new Thread(new Runnable() {
			private List<ProvinceBean> spcialProvince = new ArrayList<ProvinceBean>();
			private List<CityBean> cityData = new ArrayList<CityBean>();

			@Override
			public void run() {
				for (ProvinceBean it : areaData) {
					if (it.getProvinceName().contains("北京") || it.getProvinceName().contains("天津") || it.getProvinceName().contains("重庆") || it.getProvinceName().contains("上海")) {
						spcialProvince.add(it);
					} else {
						List<CityBean> cityTempDatas = AreaEngine.quaryCityByProvinceId(context, it.getProvinceCode());
						if (cityTempDatas.size() == 0) {
							continue;
						}
						cityData.addAll(cityTempDatas);
					}
				}
				// Each of these provinces becomes a city entry that reuses the province code as
				// its city code and the province's nested city JSON as its areas. For example, a
				// province with code P becomes a city with code P.
				for (ProvinceBean it : spcialProvince) {
					CityBean item = new CityBean();
					item.setCityCode(it.getProvinceCode());
					item.setCityName(it.getProvinceName());
					item.setFirstLetter(it.getFirstLetter());
					item.setAreas(it.getCitys());
					cityData.add(item);
				}
				NewCityEngine.insertCity(context, cityData);
			}
		}).start();
	}

	/**
	 * Returns an upper-case initial for the first character. For a Chinese character it takes the
	 * first letter of the first pinyin reading, which pinyin4j gives in lower case, so subtracting
	 * 32 upper-cases it ('b' becomes 'B'). A Latin letter is returned in upper case, and anything
	 * else gives "". An empty string throws StringIndexOutOfBoundsException at charAt(0).
	 */
	public String getFirstChar(String string) {

		char result = string.charAt(0);

		String first = null;

		String[] print = PinyinHelper.toHanyuPinyinStringArray(result);

		if (print == null) {// 匹配不到

			if (result >= 'a' && result <= 'z') {
				result -= 32;
			}

			if (result >= 'A' && result <= 'Z') {// 是字母
				first = String.valueOf(result);
			} else {
				first = "";
			}
		} else {

			char ch = print[0].charAt(0);
			first = String.valueOf((char) (ch - 32));
		}

		// 如果为空，返回空字符串
		if (first == null) {
			first = "";
		}

		return first;
	}
}
