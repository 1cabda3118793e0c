/*
 * Serves the lable table, whose text is held in the column named "content", through
 * ContentProvider calls on .../lable and .../lable/<id>. onCreate builds the DatabaseHelper that
 * each later call opens a writable database from. The static matcher decides whether a URI names
 * the table or one row; the single-row form turns into an _ID condition in delete, update and
 * query, and selects the item MIME type in getType. Writes call notifyChange and query cursors
 * watch the request URI.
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

import com.mimevio.provider.LableMetaData.LableTableMetaData;
import com.mimevio.utils.DatabaseHelper;

import java.sql.SQLException;
import java.util.HashMap;

public class LableProvider extends ContentProvider {
	private DatabaseHelper dh;
	public static final int INCOMING_USER_COLLECTION = 1;
	public static final int INCOMING_USER_SINGLE = 2;
	public static final UriMatcher uriMatcher;
	/**
	 * Only _id and content are mapped, each to itself; a null projection in query returns both.
	 */
	public static HashMap<String, String> UserProjectMap;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(LableMetaData.AUTHORIY, "/lable", INCOMING_USER_COLLECTION);
		// # accepts digits only, so .../lable/5 matches INCOMING_USER_SINGLE while .../lable/x
		// matches nothing.
		uriMatcher.addURI(LableMetaData.AUTHORIY,"/lable/#", INCOMING_USER_SINGLE);
		UserProjectMap = new HashMap<String, String>();
		UserProjectMap.put(LableTableMetaData._ID, LableTableMetaData._ID);
		UserProjectMap.put(LableTableMetaData.NAME, LableTableMetaData.NAME);
		
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (uriMatcher.match(uri) == INCOMING_USER_SINGLE) {
			// For .../lable/5 and a null selection, the where clause is just "_id=?" with args
			// {"5"}; a caller's selection is kept and ANDed in front.
			selection = DatabaseUtils.concatenateWhere(selection, LableTableMetaData._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		SQLiteDatabase db = dh.getWritableDatabase();
		// Collection and unmatched URIs use the selection alone, so a null selection deletes every
		// label; the deleted count is returned.
		int count = db.delete(LableTableMetaData.TABLE_NAME, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		System.out.println("getType");
		switch(uriMatcher.match(uri))
		{
		case INCOMING_USER_COLLECTION:
			return LableTableMetaData.CONTENT_TYPE;
		case INCOMING_USER_SINGLE:
			return LableTableMetaData.CONTENT_TYPE_ITEM;
		default:
			throw new IllegalArgumentException("Unknown"+uri);
		}
		
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId;
		SQLiteDatabase db = dh.getWritableDatabase();
		rowId = db.insert(LableTableMetaData.TABLE_NAME, null, values);
		// insert returns -1 on failure, while AUTOINCREMENT ids begin at 1, so a positive id means
		// the row exists.
		if (rowId > 0)
		{
			Uri rowUri = ContentUris.withAppendedId(LableTableMetaData.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(rowUri, null);
			return rowUri;
		}
		else
			try {
				// Caught on the spot, so failure shows only as a printed stack trace and a null
				// return.
				throw new SQLException("Failed to insert row into"+uri);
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
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		switch(uriMatcher.match(uri))
		{
		case INCOMING_USER_COLLECTION:
			sqlBuilder.setProjectionMap(UserProjectMap);
			break;
		case INCOMING_USER_SINGLE:
			sqlBuilder.setProjectionMap(UserProjectMap);
			// .../lable/5 has path segments ["lable", "5"]; get(1) is the id, kept numeric by the
			// # pattern since it is joined into the SQL.
			sqlBuilder.appendWhere(LableTableMetaData._ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			// An unmatched URI still reaches the query, unfiltered and without the projection map.
			break;
		}
		sqlBuilder.setTables(LableTableMetaData.TABLE_NAME);
		
		String orderBy;
		if(TextUtils.isEmpty(sortOrder))
		{
			// A null or empty sortOrder gives "_id desc", newest labels first.
			orderBy = LableTableMetaData.DEFAULT_SORT_ORDER;
		}
		else
		{
			orderBy = sortOrder;
		}
		SQLiteDatabase db = dh.getWritableDatabase();
		System.out.println("query");
		Cursor c = sqlBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);
		// Watching the request URI lets a table-level cursor hear the row URIs notified by insert.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if (uriMatcher.match(uri) == INCOMING_USER_SINGLE) {
			selection = DatabaseUtils.concatenateWhere(selection, LableTableMetaData._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		SQLiteDatabase db = dh.getWritableDatabase();
		// Same id merge as delete; a URI other than single-row updates every row matching the
		// selection.
		int count = db.update(LableTableMetaData.TABLE_NAME, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
