/*
 * Writes a fixed region record through InitArea, then reads it back through AreaEngine and
 * NewCityEngine. The record has the server's shape: provinces hold cities, and each city's
 * districts are JSON text inside a string field.
 */
package com.mimevio.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.mimevio.AppHarness;
import com.mimevio.bean.area.CityBean;
import com.mimevio.bean.area.ProvinceBean;
import com.mimevio.provider.enginner.AreaEngine;
import com.mimevio.provider.enginner.NewCityEngine;
import com.mimevio.utils.InitArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegionStoreTest {

	/**
	 * Beijing has one city with one district. Guangdong has two cities with empty district lists.
	 */
	private static final String RECORD = "[{\"provinceName\":\"北京市\",\"provinceCode\":\"110000\",\"citys\":"
			+ "[{\"cityCode\":\"110100\",\"cityName\":\"北京市\",\"areas\":\"[{\\\"areaCode\\\":\\\"110101\\\",\\\"areaName\\\":\\\"东城区\\\"}]\"}]},"
			+ "{\"provinceName\":\"广东省\",\"provinceCode\":\"440000\",\"citys\":["
			+ "{\"cityCode\":\"440100\",\"cityName\":\"广州市\",\"areas\":\"[]\"},"
			+ "{\"cityCode\":\"440300\",\"cityName\":\"深圳市\",\"areas\":\"[]\"}]}]";

	@Test
	public void storesRegionRecordAndReadsItBack() {
		final Context context = RuntimeEnvironment.getApplication();
		// run() is called directly, so the province and city tables are filled on the test thread
		// before the queries below.
		new InitArea(context, RECORD).run();

		List<ProvinceBean> provinces = AreaEngine.quaryProvince(context);
		assertEquals(2, provinces.size());
		// newest first; only the four municipalities get a first letter
		assertEquals("广东省", provinces.get(0).getProvinceName());
		// Guangdong is not one of the four municipalities, so its first letter is empty.
		assertEquals("", provinces.get(0).getFirstLetter());
		assertEquals("B", provinces.get(1).getFirstLetter());

		List<CityBean> cities = AreaEngine.quaryCityByProvinceId(context, "440000");
		assertEquals(2, cities.size());
		assertEquals("S", AreaEngine.quaryCityByCityName(context, "深圳市").getFirstLetter());
		// An unknown city name returns a bean with an empty code, not null.
		assertEquals("", AreaEngine.quaryCityByCityName(context, "不存在").getCityCode());

		// the new-city table is filled on a thread of its own: two Guangdong cities and Beijing as one city
		AppHarness.waitFor(() -> NewCityEngine.quaryAllCity(context).size() == 3);
		CityBean beijing = NewCityEngine.quarySigleCityByName(context, "北京市");
		// Beijing goes into the new-city table with the province code 110000, not the city code
		// 110100.
		assertEquals("110000", beijing.getCityCode());
	}
}
