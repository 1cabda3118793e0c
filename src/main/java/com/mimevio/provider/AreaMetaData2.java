/*
 * Defines the area2 table: its authority, content URI, MIME types, column names and creation SQL.
 * AreaProvider2 builds its matcher and projection map from these constants.
 */
package com.mimevio.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class AreaMetaData2 {
	
	public static final String AUTHORIY="com.mimevio.provider.AreaProvider2";
	public static final int DATABASE_VERSION =1;
	
	public final static class AreaTableMetaData2 implements BaseColumns {
		private AreaTableMetaData2(){
		}
		
		public static final String TABLE_NAME="area2";
		/**
		 * TABLE COLUMN NAME
		 */
		public static final String AREA_NAME="areaName";
	    public static final String AREA_CODE="areaCode";
	    /**
	     * Its column name is cityCode, the same string the city table uses for its own code
	     * column.
	     */
	    public static final String AREA_CITY_CODE="cityCode";
		
		public static final Uri CONTENT_URI=Uri.parse("content://"+AUTHORIY+"/"+TABLE_NAME);
		public static final String CONTENT_TYPE="vnd.android.cursor.dir/vnd.firstprovider.area2";//获取所有的数据使用
		public static final String CONTENT_TYPE_ITEM="vnd.android.cursor.item/vnd.firstprovider.area2";//获取单条数据时使用
		public static final String DEFAULT_SORT_ORDER = "_id desc";
		/**
		 * Yields "CREATE TABLE area2 (_id INTEGER PRIMARY KEY AUTOINCREMENT,areaName
		 * VARCHAR2(100),areaCode VARCHAR2(10),cityCode VARCHAR2(10));", and SQLite does not
		 * enforce those lengths.
		 */
		public static final String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+" ("+_ID
				+" INTEGER PRIMARY KEY AUTOINCREMENT,"+AREA_NAME+" VARCHAR2(100),"
				+AREA_CODE+" VARCHAR2(10),"
				+AREA_CITY_CODE+" VARCHAR2(10));";
	}
}
