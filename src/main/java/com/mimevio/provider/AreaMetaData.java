/*
 * Defines the area table: its authority, content URI, MIME types, column names and the SQL that
 * creates it. AreaProvider matches URIs and projects columns with these names.
 */
package com.mimevio.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class AreaMetaData {
	
	public static final String AUTHORIY="com.mimevio.provider.AreaProvider";
	public static final int DATABASE_VERSION =1;
	
	public final static class AreaTableMetaData implements BaseColumns {
		private AreaTableMetaData(){
		}
		
		public static final String TABLE_NAME="area";
		/**
		 * TABLE COLUMN NAME
		 */
		public static final String PROVINCE_NAME="provinceName";
	    public static final String PROVINCE_CODE="provinceCode";
	    /**
	     * The column itself is named "firstLitter", and queries must use that string.
	     */
	    public static final String PROVINCE_FIRST_LETTER="firstLitter";
	    public static final String CITYS="citys";
		
		public static final Uri CONTENT_URI=Uri.parse("content://"+AUTHORIY+"/"+TABLE_NAME);
		public static final String CONTENT_TYPE="vnd.android.cursor.dir/vnd.firstprovider.area";//获取所有的数据使用
		public static final String CONTENT_TYPE_ITEM="vnd.android.cursor.item/vnd.firstprovider.area";//获取单条数据时使用
		public static final String DEFAULT_SORT_ORDER = "_id desc";
		/**
		 * SQLite gives VARCHAR2(n) columns TEXT affinity and does not enforce the length, so 100
		 * and 10 are not limits; citys is plain TEXT.
		 */
		public static final String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+" ("+_ID
				+" INTEGER PRIMARY KEY AUTOINCREMENT,"+PROVINCE_NAME+" VARCHAR2(100),"
				+PROVINCE_CODE+" VARCHAR2(10),"+PROVINCE_FIRST_LETTER+" VARCHAR2(10),"
				+CITYS+" TEXT);";
	}
}
