package com.mimevio.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class SubjectMetaData {
	public static final String AUTHORIY="com.mimevio.provider.SubjectProvider";
	public static final int DATABASE_VERSION = 1;

	public SubjectMetaData(){}

	public static final class SubjectTableMetaData implements BaseColumns{
		private SubjectTableMetaData(){}
		public static final String TABLE_NAME="subject";
		public static final Uri CONTENT_URI=Uri.parse("content://"+AUTHORIY+"/"+TABLE_NAME);
		public static final String CONTENT_TYPE="vnd.android.cursor.dir/vnd.firstprovider.subject";
		public static final String CONTENT_TYPE_ITEM="vnd.android.cursor.item/vnd.firstprovider.subject";
		
		public static final String DEFAULT_SORT_ORDER="_id desc";
		/**
		 * The column is called content, so callers must put values under that key.
		 */
		public static final String NAME="content";
		
		public static final String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+
				" (" +SubjectTableMetaData._ID +
				" INTEGER PRIMARY KEY AUTOINCREMENT,"
				+NAME+" TEXT);";
		
	}
}
