/*
 * Defines the dNews table under its authority: its content URI, list and item MIME types, twelve
 * columns besides _id, and the CREATE TABLE statement built from them. Code that reads or writes
 * this table must use the column strings held by these constants, which in some cases differ from
 * the constant names.
 */
package com.mimevio.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class DynamicNewsMetaData {
	
	public static final String AUTHORIY="com.mimevio.provider.DynamicNewsProvider";
	public static final int DATABASE_VERSION =1;
	
	public final static class DynamicNewsTableMetaData implements BaseColumns {
		private DynamicNewsTableMetaData(){
		}
		
		public static final String TABLE_NAME="dNews";
		/**
		 * TABLE COLUMN NAME
		 */
		public static final String END_TEXT="endText";
	    public static final String PLUSHER_TIMER="plusherTimer";
	    public static final String PLUSH_CONTENT="plushContent";
	    public static final String PLUSH_METHOD="plushMethod";
	    /**
	     * The constant PLUSH_NAME holds the column name "plusherName".
	     */
	    public static final String PLUSH_NAME="plusherName";
	    public static final String END_PIC="endPic";
	    public static final String TIP_PIC="tipPic";
	    /**
	     * The constant RECEIVER_ID holds the column name "receiveUserIds".
	     */
	    public static final String RECEIVER_ID="receiveUserIds";
	    public static final String DYNAMIC_ID="dynamicId";
	    public static final String CIRCLE_ID="circleId";
	    public static final String REPLYTYPE="replyType";
	    public static final String REPLYVAL="replyVal";
		
		public static final Uri CONTENT_URI=Uri.parse("content://"+AUTHORIY+"/"+TABLE_NAME);
		public static final String CONTENT_TYPE="vnd.android.cursor.dir/vnd.firstprovider.dNews";//获取所有的数据使用
		public static final String CONTENT_TYPE_ITEM="vnd.android.cursor.item/vnd.firstprovider.dNews";//获取单条数据时使用
		public static final String DEFAULT_SORT_ORDER = "_id desc";
		/**
		 * In SQLite every VARCHAR2(n) column gets TEXT affinity with no length limit, like the
		 * plain TEXT ones. So all twelve columns hold text, and only _id is an integer key
		 * assigned by AUTOINCREMENT.
		 */
		public static final String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+" ("+_ID
				+" INTEGER PRIMARY KEY AUTOINCREMENT,"+END_TEXT+" VARCHAR2(100),"
				+PLUSHER_TIMER+" VARCHAR2(50),"+PLUSH_CONTENT+" TEXT,"+PLUSH_METHOD+" VARCHAR2(50),"
				+PLUSH_NAME+" VARCHAR2(100),"+END_PIC+" TEXT,"+TIP_PIC+" TEXT,"
				+RECEIVER_ID+" VARCHAR2(100),"+DYNAMIC_ID+" VARCHAR2(100),"+CIRCLE_ID+" VARCHAR2(100),"
				+REPLYTYPE+" VARCHAR2(20),"+REPLYVAL+" VARCHAR2(20));";
	}

}
