/*
 * Holds the constants for the city table: its authority, content URI, MIME types, column names and
 * creation SQL. CityProvider uses these names for URI matching and column projection.
 */
package com.mimevio.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class CityMetaData {
	
	public static final String AUTHORIY="com.mimevio.provider.CityProvider";
	public static final int DATABASE_VERSION =1;
	
	public final static class CityTableMetaData implements BaseColumns {
		private CityTableMetaData(){
		}
		
		public static final String TABLE_NAME="city";
		/**
		 * TABLE COLUMN NAME
		 */
		public static final String CITY_NAME="cityName";
	    public static final String CITY_CODE="cityCode";
	    /**
	     * Column name provinceCode is the same string the area table uses, so the two tables share
	     * that column name.
	     */
	    public static final String CITY_PROVICE_CODE="provinceCode";
	    /**
	     * Stored under "firstLitter", the same column name the area table uses.
	     */
	    public static final String CITY_FIRST_LETTER="firstLitter";
	    public static final String CITY_AREA="areas";
		
		public static final Uri CONTENT_URI=Uri.parse("content://"+AUTHORIY+"/"+TABLE_NAME);
		public static final String CONTENT_TYPE="vnd.android.cursor.dir/vnd.firstprovider.city";//获取所有的数据使用
		public static final String CONTENT_TYPE_ITEM="vnd.android.cursor.item/vnd.firstprovider.city";//获取单条数据时使用
		public static final String DEFAULT_SORT_ORDER = "_id desc";
		/**
		 * Gives _id an AUTOINCREMENT integer key and five TEXT-affinity columns; SQLite ignores
		 * the VARCHAR2 lengths, and areas is plain TEXT.
		 */
		public static final String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+" ("+_ID
				+" INTEGER PRIMARY KEY AUTOINCREMENT,"+CITY_NAME+" VARCHAR2(100),"
				+CITY_CODE+" VARCHAR2(10),"+CITY_PROVICE_CODE+" VARCHAR2(10),"+CITY_FIRST_LETTER+" VARCHAR2(10),"
				+CITY_AREA+" TEXT);";
	}

}
