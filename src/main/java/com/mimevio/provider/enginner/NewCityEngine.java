/*
 * Keeps a local city table behind the content provider at
 * NewCityMetaData.NewCityTableMetaData.CONTENT_URI and looks cities up in it. insertCity fills the
 * table from CityBean lists. Each query method selects the same five columns and copies them into
 * CityBean objects; the methods differ only in the filter: province code, city code, exact name,
 * name substring, first letter, or none. The bean's first letter is kept in a column spelled
 * firstLitter, so reads and writes must use that name.
 */
package com.mimevio.provider.enginner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mimevio.bean.area.CityBean;
import com.mimevio.provider.NewCityMetaData;

import java.util.ArrayList;
import java.util.List;

public class NewCityEngine {

	/**
	 * Inserts one row per bean, each with its own provider call, so a list of n cities makes n
	 * inserts and an empty list writes nothing.
	 */
	public static void insertCity(Context context, List<CityBean> beans) {
		for (CityBean bean : beans) {
			ContentValues values = new ContentValues();
			values.put("cityName", bean.getCityName());
			values.put("cityCode", bean.getCityCode());
			values.put("provinceCode", bean.getProvinceCode());
			values.put("firstLitter", bean.getFirstLetter());
			values.put("areas", bean.getAreas());

			context.getContentResolver().insert(NewCityMetaData.NewCityTableMetaData.CONTENT_URI, values);
		}
	}

	/**
	 * Returns all cities whose provinceCode equals the argument, in the provider's default order
	 * because no sort order is passed; an unknown code gives an empty list.
	 */
	public static List<CityBean> quaryCityByProvinceId(Context context, String provinceCode) {
		List<CityBean> beans = new ArrayList<CityBean>();

		Cursor c = context.getContentResolver().query(NewCityMetaData.NewCityTableMetaData.CONTENT_URI,
				new String[] { "cityName", "cityCode",
						"provinceCode", "firstLitter",
						"areas" }, "provinceCode=?",
				new String[] { provinceCode }, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			CityBean bean = new CityBean();
			bean.setCityCode(c.getString(c.getColumnIndex("cityCode")));
			bean.setCityName(c.getString(c.getColumnIndex("cityName")));
			bean.setProvinceCode(c.getString(c.getColumnIndex("provinceCode")));
			bean.setFirstLetter(c.getString(c.getColumnIndex("firstLitter")));
			bean.setAreas(c.getString(c.getColumnIndex("areas")));
			beans.add(bean);
			c.moveToNext();
		}

		c.close();
		return beans;
	}

	/**
	 * Returns the whole table with no filter and no sort order; the list grows with the number of
	 * stored cities.
	 */
	public static List<CityBean> quaryAllCity(Context context) {
		List<CityBean> beans = new ArrayList<CityBean>();

		Cursor c = context.getContentResolver().query(NewCityMetaData.NewCityTableMetaData.CONTENT_URI,
				new String[] { "cityName", "cityCode",
						"provinceCode", "firstLitter",
						"areas" }, null, null, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			CityBean bean = new CityBean();
			bean.setCityCode(c.getString(c.getColumnIndex("cityCode")));
			bean.setCityName(c.getString(c.getColumnIndex("cityName")));
			bean.setProvinceCode(c.getString(c.getColumnIndex("provinceCode")));
			bean.setFirstLetter(c.getString(c.getColumnIndex("firstLitter")));
			bean.setAreas(c.getString(c.getColumnIndex("areas")));

			beans.add(bean);
			c.moveToNext();
		}

		c.close();
		return beans;
	}

	/**
	 * Looks a city up by exact cityCode. If several rows match, each pass of the loop replaces
	 * bean, so the last row read wins.
	 */
	public static CityBean quaryCityByCityId(Context context, String cityCode) {
		CityBean bean = null;
		Cursor c = context.getContentResolver().query(NewCityMetaData.NewCityTableMetaData.CONTENT_URI,
				new String[] { "cityName", "cityCode",
						"provinceCode", "firstLitter",
						"areas" }, "cityCode=?",
				new String[] { cityCode }, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			bean = new CityBean();
			bean.setCityCode(c.getString(c.getColumnIndex("cityCode")));
			bean.setCityName(c.getString(c.getColumnIndex("cityName")));
			bean.setProvinceCode(c.getString(c.getColumnIndex("provinceCode")));
			bean.setFirstLetter(c.getString(c.getColumnIndex("firstLitter")));
			bean.setAreas(c.getString(c.getColumnIndex("areas")));
			c.moveToNext();
		}

		c.close();
		// When nothing matches, the method returns a placeholder instead of null. Its code, name
		// and province code are empty strings, and its first letter and areas are never set.
		// Callers always get a non-null result, so an empty city code is the sign that no city was
		// found.
		if (bean == null) {
			bean = new CityBean();
			bean.setCityCode("");
			bean.setCityName("");
			bean.setProvinceCode("");
		}
		return bean;
	}

	/**
	 * Exact-name lookup that, unlike quaryCityByCityId, returns null when no row matches; with
	 * several matches the last row read is returned.
	 */
	public static CityBean quarySigleCityByName(Context context, String cityName) {
		CityBean bean = null;
		Cursor c = context.getContentResolver().query(NewCityMetaData.NewCityTableMetaData.CONTENT_URI,
				new String[] { "cityName", "cityCode",
						"provinceCode", "firstLitter",
						"areas" }, "cityName = ?",
				new String[] { cityName }, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			bean = new CityBean();
			bean.setCityCode(c.getString(c.getColumnIndex("cityCode")));
			bean.setCityName(c.getString(c.getColumnIndex("cityName")));
			bean.setProvinceCode(c.getString(c.getColumnIndex("provinceCode")));
			bean.setFirstLetter(c.getString(c.getColumnIndex("firstLitter")));
			bean.setAreas(c.getString(c.getColumnIndex("areas")));
			c.moveToNext();
		}

		c.close();
		return bean;
	}

	/**
	 * Substring search: the name is wrapped as %name%, so a query of "an" matches any city whose
	 * name contains "an" anywhere. A % or _ inside cityName also acts as a LIKE wildcard, and an
	 * empty string matches every row.
	 */
	public static List<CityBean> quaryCityByName(Context context, String cityName) {
		List<CityBean> beans = new ArrayList<CityBean>();

		Cursor c = context.getContentResolver().query(NewCityMetaData.NewCityTableMetaData.CONTENT_URI,
				new String[] { "cityName", "cityCode",
						"provinceCode", "firstLitter",
						"areas" }, "cityName like ?",
				new String[] { "%" + cityName + "%" }, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			CityBean bean = new CityBean();
			bean.setCityCode(c.getString(c.getColumnIndex("cityCode")));
			bean.setCityName(c.getString(c.getColumnIndex("cityName")));
			bean.setProvinceCode(c.getString(c.getColumnIndex("provinceCode")));
			bean.setFirstLetter(c.getString(c.getColumnIndex("firstLitter")));
			bean.setAreas(c.getString(c.getColumnIndex("areas")));
			beans.add(bean);
			c.moveToNext();
		}

		c.close();
		return beans;
	}

	/**
	 * Matches the stored firstLitter value exactly, so the argument must be in the same form as
	 * the values insertCity wrote, for example the same letter case.
	 */
	public static List<CityBean> quaryCityByFirstLetter(Context context, String firstLetter) {
		List<CityBean> beans = new ArrayList<CityBean>();

		Cursor c = context.getContentResolver().query(NewCityMetaData.NewCityTableMetaData.CONTENT_URI,
				new String[] { "cityName", "cityCode",
						"provinceCode", "firstLitter",
						"areas" }, "firstLitter= ?",
				new String[] { firstLetter }, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			CityBean bean = new CityBean();
			bean.setCityCode(c.getString(c.getColumnIndex("cityCode")));
			bean.setCityName(c.getString(c.getColumnIndex("cityName")));
			bean.setProvinceCode(c.getString(c.getColumnIndex("provinceCode")));
			bean.setFirstLetter(c.getString(c.getColumnIndex("firstLitter")));
			bean.setAreas(c.getString(c.getColumnIndex("areas")));
			beans.add(bean);
			c.moveToNext();
		}

		c.close();
		return beans;
	}

}
