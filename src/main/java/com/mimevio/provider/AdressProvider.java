/*
 * Serves the address table through the ContentProvider interface, and every call reaches the
 * database through the one DatabaseHelper made in onCreate. The static UriMatcher sorts each URI
 * into the collection case or the single-row case. Delete and update turn the single-row case into
 * an extra bound _id condition, while query adds the id to the builder's WHERE clause. Writes
 * notify the resolver, and query registers its cursor on the request URI, so open cursors learn of
 * later changes.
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

import com.mimevio.provider.AdressMetaData.AdressTableMetaData;
import com.mimevio.utils.DatabaseHelper;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Content provider over the address table. Query, update and delete limit a /address/<id> URI to
 * that row; insert adds to the address table whatever URI is passed.
 */
public class AdressProvider extends ContentProvider {

	/**
	 * Assigned in onCreate, which the framework calls before any query or write, so the other
	 * methods rely on it being set.
	 */
	private DatabaseHelper dh;
	public static final int INCOMING_USER_COLLECTION = 1;
	public static final int INCOMING_USER_SINGLE = 2;

	public static final UriMatcher uriMatcher;
	/**
	 * Maps each column to itself; when the projection is null, the builder selects the map's
	 * values, here _id and content.
	 */
	public static HashMap<String, String> UserProjectMap;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AdressMetaData.AUTHORIY, "/address",
				INCOMING_USER_COLLECTION);
		uriMatcher.addURI(AdressMetaData.AUTHORIY, "/address/#",
				INCOMING_USER_SINGLE);

		UserProjectMap = new HashMap<String, String>();
		UserProjectMap.put(AdressTableMetaData._ID,
				AdressTableMetaData._ID);
		UserProjectMap.put(AdressTableMetaData.NAME,
				AdressTableMetaData.NAME);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (uriMatcher.match(uri) == INCOMING_USER_SINGLE) {
			// Example: URI .../address/5 with selection "content=?" and args {"x"} becomes
			// "(content=?) AND (_id=?)" with args {"x","5"}; a null selection becomes just
			// "_id=?".
			selection = DatabaseUtils.concatenateWhere(selection, AdressTableMetaData._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		SQLiteDatabase db_w = dh.getWritableDatabase();
		// For the collection URI or an unmatched one, the caller's selection is passed unchanged,
		// so a null selection deletes every row.
		int count = db_w.delete(AdressTableMetaData.TABLE_NAME, selection,
				selectionArgs);
		// Notifies with the request URI even when the count is zero.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String s = null;
		System.out.println("getType");
		switch (uriMatcher.match(uri)) {
		case INCOMING_USER_COLLECTION:
			s = AdressTableMetaData.CONTENT_TYPE;
			break;

		case INCOMING_USER_SINGLE:
			s = AdressTableMetaData.CONTENT_TYPE_ITEM;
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
		// The table is fixed here whatever uri names; SQLiteDatabase.insert returns -1 when the
		// row cannot be written.
		long rowId = db_w.insert(AdressTableMetaData.TABLE_NAME, null, values);
		if (rowId > 0) {
			result = ContentUris.withAppendedId(
					AdressTableMetaData.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(result, null);
		} else {
			try {
				// The exception is caught at once and only printed, so the caller sees nothing but
				// the null return.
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
			// The second path segment is the id digits, added as literal SQL that the builder ANDs
			// with any caller selection; with no break, control falls into the empty default.
			sqLiteQueryBuilder.appendWhere(AdressTableMetaData._ID + "="
					+ uri.getPathSegments().get(1));
		default:
		}
		// For an unmatched URI no map or id filter was set, so the whole table is read.
		sqLiteQueryBuilder.setTables(AdressTableMetaData.TABLE_NAME);
		String orderBy;
		// A null or empty sortOrder falls back to "_id desc", so the highest ids come first.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = AdressTableMetaData.DEFAULT_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}
		SQLiteDatabase db = dh.getWritableDatabase();
		Cursor c;
		System.out.println("query");
		c = sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if (uriMatcher.match(uri) == INCOMING_USER_SINGLE) {
			// Same id narrowing as delete, e.g. /address/3 adds "_id=?" bound to "3"; other URIs
			// keep the selection as given, and null updates all rows.
			selection = DatabaseUtils.concatenateWhere(selection, AdressTableMetaData._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		SQLiteDatabase db_w = dh.getWritableDatabase();
		int count = db_w.update(AdressTableMetaData.TABLE_NAME, values,
				selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;

	}
}
