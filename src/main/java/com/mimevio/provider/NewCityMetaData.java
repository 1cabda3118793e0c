/*
 * Constants for the newCity table: provider authority, table name, content URI, MIME types, the
 * five city columns, default order and CREATE TABLE statement, which gives each column a text-like
 * type after the AUTOINCREMENT _id.
 */
package com.mimevio.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class NewCityMetaData {
	public static final String AUTHORIY = "com.mimevio.provider.NewCityProvider";
	//数据库的版本
	public static final int DATABASE_VERSION = 1;

	// 实现BaseColumns接口，这样可以直接方便的获得一个_ID字段
	public static final class NewCityTableMetaData implements
			BaseColumns {
		public static final String TABLE_NAME = "newCity";

		// Uri 和 MIME 类型定义
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORIY
				+ "/" + TABLE_NAME);
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.firstprovider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.firstprovider."
				+ TABLE_NAME;

		// 列的定义
		public static final String CITY_NAME = "cityName";
		public static final String CITY_CODE = "cityCode";
		/**
		 * The stored column name is "provinceCode"; queries and ContentValues keys must use this
		 * value.
		 */
		public static final String CITY_PROVICE_CODE = "provinceCode";
		/**
		 * The stored column name is "firstLitter"; use this constant rather than typing the name.
		 */
		public static final String CITY_FIRST_LETTER = "firstLitter";
		/**
		 * Declared TEXT, unlike the VARCHAR2 columns, so it can hold longer values.
		 */
		public static final String CITY_AREA = "areas";
		
		// 默认的排序方法
		public static final String DEFAULT_SORT_ORDER = "_id desc";

		// 创建表的SQL语句
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
				+ CITY_NAME + " VARCHAR2(100),"
				+ CITY_CODE + " VARCHAR2(10),"
				+ CITY_PROVICE_CODE + " VARCHAR2(10),"
				+ CITY_FIRST_LETTER + " VARCHAR2(10),"
				+ CITY_AREA + " TEXT" + ");";

		/**
		 * Private, so other classes cannot instantiate this constant holder.
		 */
		private NewCityTableMetaData()
		{
		}
	}
}
