/*
 * Exposes the area2 table through the ContentProvider interface, using one DatabaseHelper created
 * in onCreate for all calls. URIs are sorted by a static UriMatcher into the collection or
 * single-row case. In the single-row case, delete and update add a bound _id condition, and query
 * adds it to the builder's WHERE clause. Writes notify the resolver, and query cursors watch the
 * request URI so they see later changes.
 */
package com.mimevio.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.mimevio.provider.AreaMetaData2.AreaTableMetaData2;
import com.mimevio.utils.DatabaseHelper;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Content provider over the area2 table. Query, update and delete limit an /area2/<id> URI to that
 * row; insert always adds to area2.
 */
public class AreaProvider2 extends ContentProvider {
	
	
	/**
	 * Created in onCreate, which runs before the other callbacks that use it.
	 */
	private DatabaseHelper dh;
	public static final int INCOMING_USER_COLLECTION = 1;
	public static final int INCOMING_USER_SINGLE = 2;

	public static final UriMatcher uriMatcher;
	public static HashMap<String, String> UserProjectMap;
	static {
		// Any URI other than /area2 or /area2/<digits> matches -1.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AreaMetaData2.AUTHORIY, "/area2",
				INCOMING_USER_COLLECTION);
		uriMatcher.addURI(AreaMetaData2.AUTHORIY, "/area2/#",
				INCOMING_USER_SINGLE);

		// Columns mapped to themselves; a null projection selects _id, areaName, areaCode and
		// cityCode.
		UserProjectMap = new HashMap<String, String>();
		UserProjectMap.put(AreaTableMetaData2._ID, AreaTableMetaData2._ID);
		UserProjectMap.put(AreaTableMetaData2.AREA_NAME,
				AreaTableMetaData2.AREA_NAME);
		UserProjectMap.put(AreaTableMetaData2.AREA_CODE,
				AreaTableMetaData2.AREA_CODE);
		UserProjectMap.put(AreaTableMetaData2.AREA_CITY_CODE,
				AreaTableMetaData2.AREA_CITY_CODE);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (uriMatcher.match(uri) == INCOMING_USER_SINGLE) {
			// Example: /area2/9 with selection "areaCode=?" and args {"a"} gives "(areaCode=?) AND
			// (_id=?)" with args {"a","9"}.
			selection = DatabaseUtils.concatenateWhere(selection, AreaTableMetaData2._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		SQLiteDatabase db_w = dh.getWritableDatabase();
		// Without the id case, the caller's selection applies as is, and null matches every row.
		int count = db_w.delete(AreaTableMetaData2.TABLE_NAME, selection,
				selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String s = null;
		System.out.println("getType");
		switch (uriMatcher.match(uri)) {
		case INCOMING_USER_COLLECTION:
			s = AreaTableMetaData2.CONTENT_TYPE;
			break;

		case INCOMING_USER_SINGLE:
			s = AreaTableMetaData2.CONTENT_TYPE_ITEM;
			break;
		default:
			throw new IllegalArgumentException("Unknown" + uri);

		}
		return s;

	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db_w = dh.getWritableDatabase();
		Uri result = null;
		// Always writes to area2; -1 signals failure.
		long rowId = db_w.insert(AreaTableMetaData2.TABLE_NAME, null, values);
		if (rowId > 0) {
			result = ContentUris.withAppendedId(
					AreaTableMetaData2.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(result, null);
		} else {
			try {
				// Caught immediately and printed, so failure surfaces only as a null return.
				throw new SQLException("Failed to insert row into" + uri);
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	@Override
	public boolean onCreate() {
		dh = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case INCOMING_USER_COLLECTION:
			sqLiteQueryBuilder.setProjectionMap(UserProjectMap);
			break;
		case INCOMING_USER_SINGLE:
			sqLiteQueryBuilder.setProjectionMap(UserProjectMap);
			// Adds the id from /area2/<id> as a literal condition that is ANDed with the caller's
			// selection; control then falls through to the empty default.
			sqLiteQueryBuilder.appendWhere(AreaTableMetaData2._ID + "="
					+ uri.getPathSegments().get(1));
		default:
		}
		// For unmatched URIs no filter or projection map is set, so all rows are read.
		sqLiteQueryBuilder.setTables(AreaTableMetaData2.TABLE_NAME);
		String orderBy;
		// An empty or null sortOrder defaults to "_id desc".
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = AreaTableMetaData2.DEFAULT_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}
		SQLiteDatabase db = dh.getWritableDatabase();
		Cursor c;
		System.out.println("query");
		c = sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);
		// Cursor observes the request URI and its descendants for notifyChange calls.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if (uriMatcher.match(uri) == INCOMING_USER_SINGLE) {
			// Mirrors delete's id narrowing, binding the last path segment as the _id argument.
			selection = DatabaseUtils.concatenateWhere(selection, AreaTableMetaData2._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		SQLiteDatabase db_w = dh.getWritableDatabase();
		// Without an id in the URI, a null selection updates all rows.
		int count = db_w.update(AreaTableMetaData2.TABLE_NAME, values,
				selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;

	}
}
