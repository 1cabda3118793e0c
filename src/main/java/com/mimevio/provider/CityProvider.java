/*
 * Provides the city table through the ContentProvider interface, going through one DatabaseHelper
 * built in onCreate. A static UriMatcher separates the /city collection from the /city/<id> row
 * form. Delete and update add a bound _id condition for the row form, while query appends it to
 * the SQLiteQueryBuilder. Every write calls notifyChange, and each returned cursor is registered
 * on the request URI, so watchers are told of later writes.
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

import com.mimevio.provider.CityMetaData.CityTableMetaData;
import com.mimevio.utils.DatabaseHelper;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Content provider over the city table. Query, update and delete limit a /city/<id> URI to that
 * row; insert adds to the city table whatever URI is given.
 */
public class CityProvider extends ContentProvider {
	
	
	/**
	 * Made in onCreate; the framework calls onCreate before the query and write callbacks that use
	 * this field.
	 */
	private DatabaseHelper dh;
	public static final int INCOMING_USER_COLLECTION=1;
    public static final int INCOMING_USER_SINGLE=2;
    
    public static final UriMatcher uriMatcher;
    public static HashMap<String, String> UserProjectMap;
    static
    {
        // Unlisted URIs make match() return NO_MATCH (-1).
        uriMatcher=new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CityMetaData.AUTHORIY, "/city", INCOMING_USER_COLLECTION);
        // "#" matches only a run of digits, so /city/30 gives 2 and /city/x gives -1.
        uriMatcher.addURI(CityMetaData.AUTHORIY, "/city/#", INCOMING_USER_SINGLE);
        
        // Maps each of the six columns to itself; a null projection selects them all.
        UserProjectMap=new HashMap<String, String>();
        UserProjectMap.put(CityTableMetaData._ID, CityTableMetaData._ID);
        UserProjectMap.put(CityTableMetaData.CITY_NAME, CityTableMetaData.CITY_NAME);
        UserProjectMap.put(CityTableMetaData.CITY_CODE, CityTableMetaData.CITY_CODE);
        UserProjectMap.put(CityTableMetaData.CITY_PROVICE_CODE, CityTableMetaData.CITY_PROVICE_CODE);
        UserProjectMap.put(CityTableMetaData.CITY_FIRST_LETTER, CityTableMetaData.CITY_FIRST_LETTER);
        UserProjectMap.put(CityTableMetaData.CITY_AREA, CityTableMetaData.CITY_AREA);
    }
    
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (uriMatcher.match(uri) == INCOMING_USER_SINGLE) {
            // Example: /city/30 with selection "cityCode=?" and args {"c"} yields "(cityCode=?)
            // AND (_id=?)" with args {"c","30"}; a null selection yields "_id=?".
            selection = DatabaseUtils.concatenateWhere(selection, CityTableMetaData._ID + "=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
        }
        SQLiteDatabase db_w=dh.getWritableDatabase();
        // The collection URI and unmatched URIs keep the selection as given; a null selection
        // deletes the whole table.
        int count=db_w.delete(CityTableMetaData.TABLE_NAME, selection, selectionArgs);
        // Fires on the request URI even if count is zero.
        getContext().getContentResolver().notifyChange(uri, null);
          return count;
           }

    @Override
    public String getType(Uri uri) {
        String s = null;
        System.out.println("getType");
        switch(uriMatcher.match(uri))
        {
        case INCOMING_USER_COLLECTION:
            s=CityTableMetaData.CONTENT_TYPE;
        break;
        
        case INCOMING_USER_SINGLE:
            s=CityTableMetaData.CONTENT_TYPE_ITEM;
        break;
        default:
            // Only the two registered URI forms have a MIME type.
            throw new IllegalArgumentException("Unknown"+uri);
            
        }
        return s;
        
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db_w=dh.getWritableDatabase();
        Uri result = null;
        // The row always goes into the city table, whatever uri is; -1 means the insert failed.
        long rowId=db_w.insert(CityTableMetaData.TABLE_NAME, null, values);
        if(rowId>0)
        {
            result=ContentUris.withAppendedId(CityTableMetaData.CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(result, null);
        }
        else{
            try {
                // Created and caught in place, so it is only printed, and the method returns null.
                throw new SQLException("Failed to insert row into"+uri);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        dh=new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder sqLiteQueryBuilder= new SQLiteQueryBuilder();
        switch(uriMatcher.match(uri))
        {
        case INCOMING_USER_COLLECTION:
            sqLiteQueryBuilder.setProjectionMap(UserProjectMap);
            break;
        case INCOMING_USER_SINGLE:
            sqLiteQueryBuilder.setProjectionMap(UserProjectMap);
            // Index 1 of the path segments is the id in /city/<id>, added as literal SQL that the
            // builder ANDs with the caller's selection; without a break, control falls through to
            // the empty default.
            sqLiteQueryBuilder.appendWhere(CityTableMetaData._ID+"="+uri.getPathSegments().get(1));
        default:
        }
        // An unmatched URI reaches here with no filter or projection map, so it reads the full
        // table.
        sqLiteQueryBuilder.setTables(CityTableMetaData.TABLE_NAME);
        String orderBy;
        // Null or empty sortOrder uses "_id desc", so the highest ids come first.
        if(TextUtils.isEmpty(sortOrder))
        {
            orderBy = CityTableMetaData.DEFAULT_SORT_ORDER;
        }
        else{
            orderBy = sortOrder;
        }
        // The writable database is used for reading as well.
        SQLiteDatabase db = dh.getWritableDatabase();
        Cursor c;
        System.out.println("query");
        c=sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Registers the cursor for notifications on this URI and URIs beneath it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        if (uriMatcher.match(uri) == INCOMING_USER_SINGLE) {
            // Same id narrowing as delete, binding the URI's last segment to "_id=?".
            selection = DatabaseUtils.concatenateWhere(selection, CityTableMetaData._ID + "=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
        }
        SQLiteDatabase db_w=dh.getWritableDatabase();
        // Outside the id case, the caller's selection is used unchanged, and null updates every
        // row.
        int count=db_w.update(CityTableMetaData.TABLE_NAME, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
          return count;

        }
}
