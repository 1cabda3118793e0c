/*
 * Static helpers that store and read a region hierarchy through three content URIs: provinces at
 * AreaTableMetaData, cities at CityTableMetaData and areas at AreaTableMetaData2. Cities point to
 * their province by provinceCode and areas to their city by cityCode. The insert methods issue one
 * resolver insert per bean. Single-record lookups keep the last matching row and, when none
 * matches, return a bean with blank codes instead of null; list lookups return an empty list.
 * Column names are literals here, including firstLitter, and must match the tables.
 */
package com.mimevio.provider.enginner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mimevio.bean.area.AreaBean;
import com.mimevio.bean.area.CityBean;
import com.mimevio.bean.area.ProvinceBean;
import com.mimevio.provider.AreaMetaData.AreaTableMetaData;
import com.mimevio.provider.AreaMetaData2.AreaTableMetaData2;
import com.mimevio.provider.CityMetaData.CityTableMetaData;

import java.util.ArrayList;
import java.util.List;

public class AreaEngine {

	/**
	 * One insert call per province with no transaction, so a failure partway leaves earlier rows
	 * stored; a null list throws NullPointerException.
	 */
	public static void insertProvince(Context context, List<ProvinceBean> datas) {

		for (ProvinceBean item : datas) {
			ContentValues values = new ContentValues();
			values.put("provinceName", item.getProvinceName());
			values.put("provinceCode", item.getProvinceCode());
			// The bean's firstLetter goes into the column spelled firstLitter.
			values.put("firstLitter", item.getFirstLetter());
			values.put("citys", item.getCitys());

			// The URI returned by insert is not checked, so the loop goes on whether or not the
			// row was stored.
			context.getContentResolver().insert(AreaTableMetaData.CONTENT_URI, values);
		}

	}

	/**
	 * Areas go to the AreaTableMetaData2 URI, not to the province table that AreaTableMetaData
	 * names.
	 */
	public static void insertArea(Context context, List<AreaBean> datas) {

		for (AreaBean item : datas) {
			ContentValues values = new ContentValues();
			values.put("areaCode", item.getAreaCode());
			values.put("areaName", item.getAreaName());
			values.put("cityCode", item.getCityCode());

			context.getContentResolver().insert(AreaTableMetaData2.CONTENT_URI, values);
		}

	}

	/**
	 * Each pass of the loop replaces item, so when several provinces share the name the last row
	 * read is returned. With no match the result has empty provinceCode and provinceName, and
	 * firstLetter and citys are left unset.
	 */
	public static ProvinceBean quarySigleProvinceByProvinceName(Context context, String provinceName) {
		ProvinceBean item = null;
		Cursor c = context.getContentResolver().query(AreaTableMetaData.CONTENT_URI,
				new String[] { "provinceName", "provinceCode",
						"firstLitter", "citys" },
				"provinceName=?", new String[] { provinceName }, null);
		// moveToFirst on an empty cursor leaves it after the last row, so the loop body never
		// runs.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			item = new ProvinceBean();
			item.setProvinceCode(c.getString(c.getColumnIndex("provinceCode")));
			item.setProvinceName(c.getString(c.getColumnIndex("provinceName")));
			item.setFirstLetter(c.getString(c.getColumnIndex("firstLitter")));
			// citys is read back as the single string column it was stored as.
			item.setCitys(c.getString(c.getColumnIndex("citys")));
			c.moveToNext();

		}
		c.close();
		if (item == null) {
			item = new ProvinceBean();
			item.setProvinceCode("");
			item.setProvinceName("");
		}

		return item;
	}

	/**
	 * The provinceCode on each city is what quaryCityByProvinceId later filters on.
	 */
	public static void insertCity(Context context, List<CityBean> datas) {
		for (CityBean item : datas) {
			ContentValues values = new ContentValues();
			values.put("cityName", item.getCityName());
			values.put("cityCode", item.getCityCode());
			values.put("provinceCode", item.getProvinceCode());
			values.put("firstLitter", item.getFirstLetter());
			// areas is stored as one string value per city.
			values.put("areas", item.getAreas());

			context.getContentResolver().insert(CityTableMetaData.CONTENT_URI, values);
		}
	}

	/**
	 * Matches the given id against the cities' provinceCode column; no sort order is passed here.
	 */
	public static List<CityBean> quaryCityByProvinceId(Context context, String provinceId) {

		// Stays empty when no row matches.
		List<CityBean> datas = new ArrayList<CityBean>();
		Cursor c = context.getContentResolver().query(CityTableMetaData.CONTENT_URI,
				new String[] { "cityName", "cityCode",
						"provinceCode", "firstLitter", "areas" },
				"provinceCode=?", new String[] { provinceId }, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			CityBean item = new CityBean();
			item.setCityCode(c.getString(c.getColumnIndex("cityCode")));
			item.setCityName(c.getString(c.getColumnIndex("cityName")));
			item.setProvinceCode(c.getString(c.getColumnIndex("provinceCode")));
			item.setFirstLetter(c.getString(c.getColumnIndex("firstLitter")));
			item.setAreas(c.getString(c.getColumnIndex("areas")));
			datas.add(item);
			c.moveToNext();
		}
		c.close();

		return datas;
	}

	/**
	 * If several cities share the code, the last one read wins; with none, cityCode, cityName,
	 * provinceCode and areas are empty and firstLetter is unset.
	 */
	public static CityBean quaryCityByCityId(Context context, String cityId) {

		CityBean item = null;
		Cursor c = context.getContentResolver().query(CityTableMetaData.CONTENT_URI,
				new String[] { "cityName", "cityCode",
						"provinceCode", "firstLitter", "areas" },
				"cityCode=?", new String[] { cityId }, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			item = new CityBean();
			item.setCityCode(c.getString(c.getColumnIndex("cityCode")));
			item.setCityName(c.getString(c.getColumnIndex("cityName")));
			item.setProvinceCode(c.getString(c.getColumnIndex("provinceCode")));
			item.setFirstLetter(c.getString(c.getColumnIndex("firstLitter")));
			item.setAreas(c.getString(c.getColumnIndex("areas")));

			c.moveToNext();
		}
		c.close();
		if (item == null) {
			item = new CityBean();
			item.setCityCode("");
			item.setCityName("");
			item.setProvinceCode("");
			item.setAreas("");
		}

		return item;
	}

	/**
	 * Reads the AreaTableMetaData2 table; the fallback bean sets only areaCode, leaving areaName
	 * and cityCode unset.
	 */
	public static AreaBean quaryAreaByAreaId(Context context, String areaId) {

		AreaBean item = null;
		Cursor c = context.getContentResolver().query(AreaTableMetaData2.CONTENT_URI,
				new String[] { "areaName", "areaCode",
						"cityCode" },
				"areaCode=?", new String[] { areaId }, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			item = new AreaBean();
			item.setAreaName(c.getString(c.getColumnIndex("areaName")));
			item.setAreaCode(c.getString(c.getColumnIndex("areaCode")));
			item.setCityCode(c.getString(c.getColumnIndex("cityCode")));
			c.moveToNext();
		}
		c.close();
		if (item == null) {
			item = new AreaBean();
			item.setAreaCode("");
		}

		return item;
	}

	/**
	 * Exact name match; unlike quaryCityByCityId, the fallback here leaves areas and firstLetter
	 * unset.
	 */
	public static CityBean quaryCityByCityName(Context context, String cityName) {

		CityBean item = null;
		Cursor c = context.getContentResolver().query(CityTableMetaData.CONTENT_URI,
				new String[] { "cityName", "cityCode",
						"provinceCode", "firstLitter", "areas" },
				"cityName=?", new String[] { cityName }, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			item = new CityBean();
			item.setCityCode(c.getString(c.getColumnIndex("cityCode")));
			item.setCityName(c.getString(c.getColumnIndex("cityName")));
			item.setProvinceCode(c.getString(c.getColumnIndex("provinceCode")));
			item.setFirstLetter(c.getString(c.getColumnIndex("firstLitter")));
			item.setAreas(c.getString(c.getColumnIndex("areas")));

			c.moveToNext();
		}
		c.close();
		if (item == null) {
			item = new CityBean();
			item.setCityCode("");
			item.setCityName("");
			item.setProvinceCode("");
		}

		return item;
	}

	/**
	 * Same shape as quarySigleProvinceByProvinceName but keyed on provinceCode, with the same
	 * last-row rule and fallback.
	 */
	public static ProvinceBean quaryProvinceByProvinceId(Context context, String provinceId) {
		ProvinceBean item = null;
		Cursor c = context.getContentResolver().query(AreaTableMetaData.CONTENT_URI,
				new String[] { "provinceName", "provinceCode",
						"firstLitter", "citys" },
				"provinceCode=?", new String[] { provinceId }, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			item = new ProvinceBean();
			item.setProvinceCode(c.getString(c.getColumnIndex("provinceCode")));
			item.setProvinceName(c.getString(c.getColumnIndex("provinceName")));
			item.setFirstLetter(c.getString(c.getColumnIndex("firstLitter")));
			item.setCitys(c.getString(c.getColumnIndex("citys")));
			c.moveToNext();

		}
		c.close();
		if (item == null) {
			item = new ProvinceBean();
			item.setProvinceCode("");
			item.setProvinceName("");
		}

		return item;
	}

	/**
	 * Substring match: name an becomes %an%, so any city name containing an matches, and a % or _
	 * inside name acts as a wildcard too.
	 */
	public static List<CityBean> quaryCityByName(Context context, String name) {

		List<CityBean> datas = new ArrayList<CityBean>();
		Cursor c = context.getContentResolver().query(CityTableMetaData.CONTENT_URI,
				new String[] { "cityName", "cityCode",
						"provinceCode", "firstLitter", "areas" },
				"cityName like ?", new String[] { "%" + name + "%" }, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			CityBean item = new CityBean();
			item.setCityCode(c.getString(c.getColumnIndex("cityCode")));
			item.setCityName(c.getString(c.getColumnIndex("cityName")));
			item.setProvinceCode(c.getString(c.getColumnIndex("provinceCode")));
			item.setFirstLetter(c.getString(c.getColumnIndex("firstLitter")));
			item.setAreas(c.getString(c.getColumnIndex("areas")));
			datas.add(item);
			c.moveToNext();
		}
		c.close();

		return datas;
	}

	/**
	 * Exact equality on firstLitter, so the letter must be given as stored.
	 */
	public static List<CityBean> quaryCityByFirstLetter(Context context, String firstLetter) {

		List<CityBean> datas = new ArrayList<CityBean>();
		Cursor c = context.getContentResolver().query(CityTableMetaData.CONTENT_URI,
				new String[] { "cityName", "cityCode",
						"provinceCode", "firstLitter", "areas" },
				"firstLitter= ?", new String[] { firstLetter }, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			CityBean item = new CityBean();
			item.setCityCode(c.getString(c.getColumnIndex("cityCode")));
			item.setCityName(c.getString(c.getColumnIndex("cityName")));
			item.setProvinceCode(c.getString(c.getColumnIndex("provinceCode")));
			item.setFirstLetter(c.getString(c.getColumnIndex("firstLitter")));
			item.setAreas(c.getString(c.getColumnIndex("areas")));
			datas.add(item);
			c.moveToNext();
		}
		c.close();

		return datas;
	}

	/**
	 * All provinces whose firstLitter equals the argument, in no order set here.
	 */
	public static List<ProvinceBean> quaryProvinceByFirstLetter(Context context, String firstLetter) {

		List<ProvinceBean> lists = new ArrayList<ProvinceBean>();
		Cursor c = context.getContentResolver().query(AreaTableMetaData.CONTENT_URI,
				new String[] { "provinceName", "provinceCode",
						"firstLitter", "citys" },
				"firstLitter= ?", new String[] { firstLetter }, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			ProvinceBean item = new ProvinceBean();
			item.setProvinceCode(c.getString(c.getColumnIndex("provinceCode")));
			item.setProvinceName(c.getString(c.getColumnIndex("provinceName")));
			item.setFirstLetter(c.getString(c.getColumnIndex("firstLitter")));
			item.setCitys(c.getString(c.getColumnIndex("citys")));
			lists.add(item);
			c.moveToNext();

		}
		c.close();

		return lists;
	}

	/**
	 * Besides the exact name, the row's firstLitter must be one of the four letters in the fixed
	 * list; a matching name with any other letter gives an empty list.
	 */
	public static List<ProvinceBean> quaryProvinceByName(Context context, String name) {

		List<ProvinceBean> lists = new ArrayList<ProvinceBean>();
		Cursor c = context.getContentResolver().query(AreaTableMetaData.CONTENT_URI,
				new String[] { "provinceName", "provinceCode",
						"firstLitter", "citys" },
				"provinceName= ? and firstLitter in ('B','T','S','C')",
				new String[] { name }, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			ProvinceBean item = new ProvinceBean();
			item.setProvinceCode(c.getString(c.getColumnIndex("provinceCode")));
			item.setProvinceName(c.getString(c.getColumnIndex("provinceName")));
			item.setFirstLetter(c.getString(c.getColumnIndex("firstLitter")));
			item.setCitys(c.getString(c.getColumnIndex("citys")));
			lists.add(item);
			c.moveToNext();

		}
		c.close();

		return lists;
	}

	/**
	 * Every province, highest _id first: rows with _id 1, 2 and 3 come back as 3, 2, 1.
	 */
	public static List<ProvinceBean> quaryProvince(Context context) {

		List<ProvinceBean> lists = new ArrayList<ProvinceBean>();
		Cursor c = context.getContentResolver().query(AreaTableMetaData.CONTENT_URI,
				new String[] { "provinceName", "provinceCode",
						"firstLitter", "citys" },
				null, null, "_id desc");
		c.moveToFirst();
		while (!c.isAfterLast()) {
			ProvinceBean item = new ProvinceBean();
			item.setProvinceCode(c.getString(c.getColumnIndex("provinceCode")));
			item.setProvinceName(c.getString(c.getColumnIndex("provinceName")));
			item.setFirstLetter(c.getString(c.getColumnIndex("firstLitter")));
			item.setCitys(c.getString(c.getColumnIndex("citys")));
			lists.add(item);
			c.moveToNext();

		}
		c.close();

		return lists;
	}

}
