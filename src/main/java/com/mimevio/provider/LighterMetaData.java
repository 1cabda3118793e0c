/*
 * Constants for the lighter table: provider authority, table name, content URI, MIME types, its
 * text column, default order and CREATE TABLE statement.
 */
package com.mimevio.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class LighterMetaData {
	public static final String AUTHORIY = "com.mimevio.provider.LighterProvider";
	//数据库的版本
	public static final int DATABASE_VERSION = 1;

	// 实现BaseColumns接口，这样可以直接方便的获得一个_ID字段
	public static final class LighterTableMetaData implements
			BaseColumns {
		public static final String TABLE_NAME = "lighter";

		// Uri 和 MIME 类型定义
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORIY
				+ "/" + TABLE_NAME);
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.firstprovider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.firstprovider."
				+ TABLE_NAME;

		// 列的定义
		public static final String NAME = "content";
		
		// 默认的排序方法
		public static final String DEFAULT_SORT_ORDER = "_id desc";

		// 创建表的SQL语句
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + NAME
				+ " TEXT" + ");";

		/**
		 * Private, so other classes cannot instantiate this constant holder.
		 */
		private LighterTableMetaData()
		{
		}
	}
}
