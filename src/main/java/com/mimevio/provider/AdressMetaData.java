/*
 * Holds the constants for the address table: its authority, content URI, MIME types and creation
 * SQL. AdressProvider builds its URI matcher and projection map from these same names.
 */
package com.mimevio.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class AdressMetaData {

	public static final String AUTHORIY = "com.mimevio.provider.AdressProvider";
	public static final int DATABASE_VERSION = 1;

	public static final class AdressTableMetaData implements BaseColumns {

		private AdressTableMetaData() {
		}

		public static final String TABLE_NAME = "address";
		public static final String NAME = "content";
		public static final Uri CONTENT_URI = Uri
				.parse("content://" + AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.firstprovider.address";
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.firstprovider.address";
		public static final String DEFAULT_SORT_ORDER = "_id desc";

		/**
		 * Builds "CREATE TABLE address (_id INTEGER PRIMARY KEY AUTOINCREMENT,content TEXT);",
		 * where _id comes from BaseColumns.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + NAME
				+ " TEXT);";

	}
}
