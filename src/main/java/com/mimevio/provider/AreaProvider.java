/*
 * Gives access to the area table through the ContentProvider interface, with every call opening
 * the database through the DatabaseHelper made in onCreate. A static UriMatcher decides whether a
 * URI names the whole table or one row. For a single row, delete and update add a bound _id
 * condition, and query appends the id to its builder. Each write notifies the resolver, and each
 * query cursor watches the request URI, so listeners see the changes.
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

import com.mimevio.provider.AreaMetaData.AreaTableMetaData;
import com.mimevio.utils.DatabaseHelper;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Content provider over the area table. Query, update and delete limit an /area/<id> URI to that
 * row; insert always adds to the area table.
 */
public class AreaProvider extends ContentProvider {
	
	
	 /**
	  * Set once in onCreate before any other call; each method opens the database through it.
	  */
	 private DatabaseHelper dh;
	 public static final int INCOMING_USER_COLLECTION=1;
	    public static final int INCOMING_USER_SINGLE=2;
	    
	    public static final UriMatcher uriMatcher;
	    public static HashMap<String, String> UserProjectMap;
	    static
	    {
	        // NO_MATCH makes match() return -1 for any URI not added below.
	        uriMatcher=new UriMatcher(UriMatcher.NO_MATCH);
	        uriMatcher.addURI(AreaMetaData.AUTHORIY, "/area", INCOMING_USER_COLLECTION);
	        // The "#" accepts only digits, so /area/12 gives 2, while /area/abc matches neither
	        // pattern.
	        uriMatcher.addURI(AreaMetaData.AUTHORIY, "/area/#", INCOMING_USER_SINGLE);
	        
	        // Lists the five area columns plus _id, each mapped to itself; with a null projection,
	        // the builder selects exactly these.
	        UserProjectMap=new HashMap<String, String>();
	        UserProjectMap.put(AreaTableMetaData._ID, AreaTableMetaData._ID);
	        UserProjectMap.put(AreaTableMetaData.PROVINCE_NAME, AreaTableMetaData.PROVINCE_NAME);
	        UserProjectMap.put(AreaTableMetaData.PROVINCE_CODE, AreaTableMetaData.PROVINCE_CODE);
	        UserProjectMap.put(AreaTableMetaData.PROVINCE_FIRST_LETTER, AreaTableMetaData.PROVINCE_FIRST_LETTER);
	        UserProjectMap.put(AreaTableMetaData.CITYS, AreaTableMetaData.CITYS);
	    }
	    
	    
	    @Override
	    public int delete(Uri uri, String selection, String[] selectionArgs) {
	        if (uriMatcher.match(uri) == INCOMING_USER_SINGLE) {
	            // Example: /area/12 with a null selection becomes "_id=?" with args {"12"}; with
	            // "provinceCode=?" it becomes "(provinceCode=?) AND (_id=?)".
	            selection = DatabaseUtils.concatenateWhere(selection, AreaTableMetaData._ID + "=?");
	            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
	        }
	        SQLiteDatabase db_w=dh.getWritableDatabase();
	        // The /area URI and unmatched URIs pass the caller's selection through, so a null
	        // selection removes all rows.
	        int count=db_w.delete(AreaTableMetaData.TABLE_NAME, selection, selectionArgs);
	        // Notifies the request URI whether or not any row was deleted.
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
	            s=AreaTableMetaData.CONTENT_TYPE;
	        break;
	        
	        case INCOMING_USER_SINGLE:
	            s=AreaTableMetaData.CONTENT_TYPE_ITEM;
	        break;
	        default:
	            // getType has no fallback: only the two matched URI shapes return a MIME type.
	            throw new IllegalArgumentException("Unknown"+uri);
	            
	        }
	        return s;
	        
	    }

	    @Override
	    public Uri insert(Uri uri, ContentValues values) {
	        SQLiteDatabase db_w=dh.getWritableDatabase();
	        Uri result = null;
	        // Inserts into area regardless of uri; a failed insert returns -1.
	        long rowId=db_w.insert(AreaTableMetaData.TABLE_NAME, null, values);
	        if(rowId>0)
	        {
	            result=ContentUris.withAppendedId(AreaTableMetaData.CONTENT_URI, rowId);
	            getContext().getContentResolver().notifyChange(result, null);
	        }
	        else{
	            try {
	                // Thrown and caught in the same block, so it is only printed, and null is
	                // returned.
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
	            // getPathSegments().get(1) is the id part of /area/<id>, added as a literal
	            // condition that the builder ANDs with any caller selection; control then falls
	            // into the empty default.
	            sqLiteQueryBuilder.appendWhere(AreaTableMetaData._ID+"="+uri.getPathSegments().get(1));
	        default:
	        }
	        // With an unmatched URI no projection map or id filter was set, so the query covers
	        // the whole table.
	        sqLiteQueryBuilder.setTables(AreaTableMetaData.TABLE_NAME);
	        String orderBy;
	        // Null or empty sortOrder uses "_id desc", putting the highest ids first.
	        if(TextUtils.isEmpty(sortOrder))
	        {
	            orderBy = AreaTableMetaData.DEFAULT_SORT_ORDER;
	        }
	        else{
	            orderBy = sortOrder;
	        }
	        // A writable handle serves reads too.
	        SQLiteDatabase db = dh.getWritableDatabase();
	        Cursor c;
	        System.out.println("query");
	        c=sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);
	        // Ties the cursor to the request URI so notifyChange on it, or on a URI beneath it,
	        // reaches the cursor.
	        c.setNotificationUri(getContext().getContentResolver(), uri);
	        return c;
	    }

	    @Override
	    public int update(Uri uri, ContentValues values, String selection,
	            String[] selectionArgs) {
	        if (uriMatcher.match(uri) == INCOMING_USER_SINGLE) {
	            // Same narrowing as delete: /area/12 adds "_id=?" bound to "12".
	            selection = DatabaseUtils.concatenateWhere(selection, AreaTableMetaData._ID + "=?");
	            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
	        }
	        SQLiteDatabase db_w=dh.getWritableDatabase();
	        // For /area or an unmatched URI, a null selection updates every row.
	        int count=db_w.update(AreaTableMetaData.TABLE_NAME, values, selection, selectionArgs);
	        getContext().getContentResolver().notifyChange(uri, null);
	          return count;

	        }
}
