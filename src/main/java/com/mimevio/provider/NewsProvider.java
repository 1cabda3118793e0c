/*
 * Serves the news table through Android's ContentProvider interface, with every call reading the
 * DatabaseHelper that onCreate creates, so onCreate must run first. A static UriMatcher sorts each
 * URI into the whole-table code or the single-row code; update and delete turn the single-row code
 * into an extra bound _id=? condition, while query appends the id to its builder's WHERE. Each
 * write notifies observers, and query registers its cursor on the request URI so those
 * notifications reach it. A static projection map limits the column names query accepts.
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

import com.mimevio.provider.NewsMetaData.NewsTableMetaData;
import com.mimevio.utils.DatabaseHelper;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Serves the news table by URI: /news for all rows, /news/<id> for one row. Query, update and
 * delete read the id; insert adds to the table whatever URI is given.
 */
public class NewsProvider extends ContentProvider {
	private DatabaseHelper dh;

	public static final int INCOMING_USER_COLLECTION = 1;
	public static final int INCOMING_USER_SINGLE = 2;
	/**
	 * Returns NO_MATCH, which is -1, for any URI that fits neither pattern added below.
	 */
	public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Maps each column name a caller may project to the same name; SQLiteQueryBuilder checks
	 * projected names against it.
	 */
	public static HashMap<String, String> UserProjectMap;
	
	static {
		uriMatcher.addURI(NewsMetaData.AUTHORIY, "/news", INCOMING_USER_COLLECTION);
		// The # wildcard matches only a numeric segment, so /news/abc fits neither code.
		uriMatcher.addURI(NewsMetaData.AUTHORIY, "/news/#", INCOMING_USER_SINGLE);
		
		UserProjectMap = new HashMap<String, String>();
		UserProjectMap.put(BaseColumns._ID, NewsMetaData.NewsTableMetaData._ID);
		UserProjectMap.put(NewsMetaData.NewsTableMetaData.NEWS_NAME, NewsMetaData.NewsTableMetaData.NEWS_NAME);
		UserProjectMap.put(NewsMetaData.NewsTableMetaData.NEWS_IMAGE, NewsMetaData.NewsTableMetaData.NEWS_IMAGE);
		UserProjectMap.put(NewsMetaData.NewsTableMetaData.NEWS_SUB, NewsMetaData.NewsTableMetaData.NEWS_SUB);
		UserProjectMap.put(NewsMetaData.NewsTableMetaData.NEWS_TYPE, NewsMetaData.NewsTableMetaData.NEWS_TYPE);
		
		UserProjectMap.put(NewsMetaData.NewsTableMetaData.CIRCLE_ID, NewsMetaData.NewsTableMetaData.CIRCLE_ID);
		UserProjectMap.put(NewsMetaData.NewsTableMetaData.APPLY_USER_ID, NewsMetaData.NewsTableMetaData.APPLY_USER_ID);
		UserProjectMap.put(NewsMetaData.NewsTableMetaData.RECEIVE_ID, NewsMetaData.NewsTableMetaData.RECEIVE_ID);
		UserProjectMap.put(NewsMetaData.NewsTableMetaData.IS_READ, NewsMetaData.NewsTableMetaData.IS_READ);
		
	}

	/**
	 * A /news/<id> URI limits the delete to that row, ANDed with any selection; on /news a null
	 * selection deletes every row. Observers of the URI are notified.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (uriMatcher.match(uri) == INCOMING_USER_SINGLE) {
			// For /news/7 with selection isRead=? and args [0], this yields (isRead=?) AND (_id=?)
			// with args [0, 7]; a null selection leaves just _id=?.
			selection = DatabaseUtils.concatenateWhere(selection, NewsTableMetaData._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		int count = dh.getWritableDatabase().delete(NewsTableMetaData.TABLE_NAME, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		System.out.println("getType");
		String s = null;
		switch (uriMatcher.match(uri)) {
		case INCOMING_USER_COLLECTION:
			s = NewsMetaData.NewsTableMetaData.CONTENT_TYPE;
			break;
		case INCOMING_USER_SINGLE:
			s = NewsMetaData.NewsTableMetaData.CONTENT_TYPE_ITEM;
			break;
		default:
			throw new IllegalArgumentException("Unknown" + uri);
		}
		return s;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		long rowId = dh.getWritableDatabase().insert(NewsTableMetaData.TABLE_NAME, null, values);
		// SQLiteDatabase.insert returns -1 on failure and autoincrement ids start at 1, so only a
		// positive id counts as success.
		if (rowId > 0) {
			Uri urlUri = ContentUris.withAppendedId(NewsTableMetaData.CONTENT_URI, rowId);
			this.getContext().getContentResolver().notifyChange(urlUri, null);
			return urlUri;
		}
		// The exception is caught and printed right here, so the caller sees only a null return.
		try {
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
		switch (uriMatcher.match(uri)) {
		// A URI matching neither code falls through both cases: no projection map and no id filter
		// are set, so the query covers the whole table.
		case INCOMING_USER_COLLECTION:
			qb.setProjectionMap(UserProjectMap);
			break;
		case INCOMING_USER_SINGLE:
			qb.setProjectionMap(UserProjectMap);
			// Segment 0 is news and segment 1 the id; the # pattern ensures the id is numeric
			// before it is joined into the WHERE text.
			qb.appendWhere(NewsTableMetaData._ID + "=" + uri.getPathSegments().get(1));
			break;
		}
		qb.setTables(NewsTableMetaData.TABLE_NAME);

		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = NewsMetaData.NewsTableMetaData.DEFAULT_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}

		SQLiteDatabase sldb = dh.getWritableDatabase();
		System.out.println("query");
		Cursor c = qb.query(sldb, projection, selection, selectionArgs, null, null, orderBy);
		// Ties the cursor to this URI so changes notified on it reach the cursor's observers.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (uriMatcher.match(uri) == INCOMING_USER_SINGLE) {
			selection = DatabaseUtils.concatenateWhere(selection, NewsTableMetaData._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		int count = dh.getWritableDatabase().update(NewsTableMetaData.TABLE_NAME, values, selection, selectionArgs);
		// As in delete, observers of the request URI are notified even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
