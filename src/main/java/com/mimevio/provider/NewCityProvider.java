/*
 * Serves the newCity table (name, code, province code, first letter and areas) through
 * ContentProvider calls on .../newCity and .../newCity/<id>. onCreate builds the DatabaseHelper
 * from which every later call opens a writable database. The static UriMatcher decides whether a
 * URI names the table or one row; the single-row form becomes an _ID condition in delete, update
 * and query and selects the item MIME type in getType. Writes call notifyChange and query cursors
 * register for the request URI.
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

import com.mimevio.provider.NewCityMetaData.NewCityTableMetaData;
import com.mimevio.utils.DatabaseHelper;

import java.sql.SQLException;
import java.util.HashMap;

public class NewCityProvider extends ContentProvider {
	private DatabaseHelper dh;
	public static final int INCOMING_USER_COLLECTION = 1;
	public static final int INCOMING_USER_SINGLE = 2;
	public static final UriMatcher uriMatcher;
	/**
	 * Identity map of _id and the five city columns; a null projection in query returns all six.
	 */
	public static HashMap<String, String> UserProjectMap;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(NewCityMetaData.AUTHORIY, "/newCity", INCOMING_USER_COLLECTION);
		// # matches digits only, so .../newCity/21 is single-row and any non-numeric last segment
		// matches nothing.
		uriMatcher.addURI(NewCityMetaData.AUTHORIY,"/newCity/#", INCOMING_USER_SINGLE);
		UserProjectMap = new HashMap<String, String>();
		UserProjectMap.put(NewCityTableMetaData._ID, NewCityTableMetaData._ID);
		UserProjectMap.put(NewCityTableMetaData.CITY_NAME, NewCityTableMetaData.CITY_NAME);
		UserProjectMap.put(NewCityTableMetaData.CITY_CODE, NewCityTableMetaData.CITY_CODE);
		UserProjectMap.put(NewCityTableMetaData.CITY_PROVICE_CODE, NewCityTableMetaData.CITY_PROVICE_CODE);
		UserProjectMap.put(NewCityTableMetaData.CITY_FIRST_LETTER, NewCityTableMetaData.CITY_FIRST_LETTER);
		UserProjectMap.put(NewCityTableMetaData.CITY_AREA, NewCityTableMetaData.CITY_AREA);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (uriMatcher.match(uri) == INCOMING_USER_SINGLE) {
			// For .../newCity/21 with selection "cityCode=?" and args {"010"}, this gives
			// "(cityCode=?) AND (_id=?)" with args {"010", "21"}.
			selection = DatabaseUtils.concatenateWhere(selection, NewCityTableMetaData._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		SQLiteDatabase db = dh.getWritableDatabase();
		// Collection and unmatched URIs delete by selection alone, so a null selection empties the
		// city table; the count removed is returned.
		int count = db.delete(NewCityTableMetaData.TABLE_NAME, selection,
					selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public String getType(Uri uri) {
		System.out.println("getType");
		switch(uriMatcher.match(uri))
		{
		case INCOMING_USER_COLLECTION:
			return NewCityTableMetaData.CONTENT_TYPE;
		case INCOMING_USER_SINGLE:
			return NewCityTableMetaData.CONTENT_TYPE_ITEM;
		default:
			throw new IllegalArgumentException("Unknown"+uri);
		}
		
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dh.getWritableDatabase();
		long rowId = db.insert(NewCityTableMetaData.TABLE_NAME, null, values);
		// insert returns -1 on failure, and AUTOINCREMENT ids start at 1, so a positive id means
		// success.
		if (rowId > 0)
		{
			// Built from CONTENT_URI whatever URI was passed: id 21 gives .../newCity/21, the URI
			// that observers are told about.
			Uri rowUri = ContentUris.withAppendedId(NewCityTableMetaData.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(rowUri, null);
			return rowUri;
		}
		else
			try {
				// Caught straight away, so a failed insert shows only a stack trace and returns
				// null.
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
			// .../newCity/21 has path segments ["newCity", "21"], so get(1) is the id; the #
			// pattern keeps it numeric before it is joined into the WHERE text.
			sqlBuilder.appendWhere(NewCityTableMetaData._ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			// An unmatched URI still queries the whole table, without the projection map or an id
			// filter.
			break;
		}
		sqlBuilder.setTables(NewCityTableMetaData.TABLE_NAME);
		
		String orderBy;
		// A null or empty sortOrder gives "_id desc", so the most recently inserted cities come
		// first.
		if(TextUtils.isEmpty(sortOrder))
		{
			orderBy = NewCityTableMetaData.DEFAULT_SORT_ORDER;
		}
		else
		{
			orderBy = sortOrder;
		}
		SQLiteDatabase db = dh.getWritableDatabase();
		System.out.println("query");
		Cursor c = sqlBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);
		// Registering the request URI lets a table-level cursor hear the row URIs that insert,
		// update and delete notify.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if (uriMatcher.match(uri) == INCOMING_USER_SINGLE) {
			selection = DatabaseUtils.concatenateWhere(selection, NewCityTableMetaData._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		SQLiteDatabase db = dh.getWritableDatabase();
		// Same id merge as delete; empty values make SQLiteDatabase.update throw, and the count of
		// changed rows is returned.
		int count = db.update(NewCityTableMetaData.TABLE_NAME, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
