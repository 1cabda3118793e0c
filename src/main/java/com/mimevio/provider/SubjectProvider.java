/*
 * Serves the subject table, an autoincrement _id plus a content column, through ContentProvider,
 * using a DatabaseHelper that onCreate sets up before any other call. A static UriMatcher tells
 * the whole-table URI from the single-row URI; query appends the row id to its builder's WHERE,
 * while update and delete add it as a bound _id=? argument. Inserts, updates and deletes notify
 * observers, and query ties its cursor to the request URI so it hears them.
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
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.mimevio.provider.SubjectMetaData.SubjectTableMetaData;
import com.mimevio.utils.DatabaseHelper;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Same URI scheme as NewsProvider, for the subject table: /subject for all rows, /subject/<id> for
 * one. Query, update and delete read the id.
 */
public class SubjectProvider extends ContentProvider {
	private DatabaseHelper dh;

	public static final int INCOMING_USER_COLLECTION = 1;
	public static final int INCOMING_USER_SINGLE = 2;
	public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Allows only _id and content in a query projection; SQLiteQueryBuilder checks projected names
	 * against this map.
	 */
	public static HashMap<String, String> UserProjectMap;
	static {
		uriMatcher.addURI(SubjectMetaData.AUTHORIY, "/subject", INCOMING_USER_COLLECTION);
		// # matches digits only, so /subject/5 gets code 2 and /subject/x gets NO_MATCH.
		uriMatcher.addURI(SubjectMetaData.AUTHORIY, "/subject/#", INCOMING_USER_SINGLE);

		UserProjectMap = new HashMap<String, String>();
		UserProjectMap.put(BaseColumns._ID, SubjectMetaData.SubjectTableMetaData._ID);
		UserProjectMap.put(SubjectMetaData.SubjectTableMetaData.NAME, SubjectMetaData.SubjectTableMetaData.NAME);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (uriMatcher.match(uri) == INCOMING_USER_SINGLE) {
			// For /subject/5 and a null selection this becomes _id=? with args [5]; an existing
			// selection is kept, wrapped in parentheses and ANDed.
			selection = DatabaseUtils.concatenateWhere(selection, SubjectTableMetaData._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		int count = dh.getWritableDatabase().delete(SubjectTableMetaData.TABLE_NAME, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		System.out.println("getType");
		String s = null;
		switch (uriMatcher.match(uri)) {
		case INCOMING_USER_COLLECTION:
			s = SubjectMetaData.SubjectTableMetaData.CONTENT_TYPE;
			break;
		case INCOMING_USER_SINGLE:
			s = SubjectMetaData.SubjectTableMetaData.CONTENT_TYPE_ITEM;
			break;
		default:
			throw new IllegalArgumentException("Unknown" + uri);
		}
		return s;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		long rowId = dh.getWritableDatabase().insert(SubjectTableMetaData.TABLE_NAME, null, values);
		// A positive id means a row was added; SQLiteDatabase.insert reports failure as -1.
		if (rowId > 0) {
			Uri urlUri = ContentUris.withAppendedId(SubjectMetaData.SubjectTableMetaData.CONTENT_URI, rowId);
			this.getContext().getContentResolver().notifyChange(urlUri, null);
			return urlUri;
		}
		try {
			// Caught at once and printed; a failed insert only shows as a null return.
			throw new SQLException("Failed to insert row into" + uri);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		dh = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// An unmatched URI sets neither map nor filter, so it reads every row with no column
		// check.
		switch (uriMatcher.match(uri)) {
		case INCOMING_USER_COLLECTION:
			qb.setProjectionMap(UserProjectMap);
			break;
		case INCOMING_USER_SINGLE:
			qb.setProjectionMap(UserProjectMap);
			// Path segment 1 is the id from /subject/<id>, placed into the WHERE text rather than
			// bound as an argument.
			qb.appendWhere(SubjectTableMetaData._ID + "=" + uri.getPathSegments().get(1));
			break;
		}
		qb.setTables(SubjectTableMetaData.TABLE_NAME);

		String orderBy;
		// A null or empty sortOrder becomes _id desc, newest rows first.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = SubjectMetaData.SubjectTableMetaData.DEFAULT_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}

		SQLiteDatabase sldb = dh.getWritableDatabase();
		System.out.println("query");
		Cursor c = qb.query(sldb, projection, selection, selectionArgs, null, null, orderBy);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (uriMatcher.match(uri) == INCOMING_USER_SINGLE) {
			selection = DatabaseUtils.concatenateWhere(selection, SubjectTableMetaData._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		// Returns how many rows changed; observers are told even when it is 0.
		int count = dh.getWritableDatabase().update(SubjectTableMetaData.TABLE_NAME, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
