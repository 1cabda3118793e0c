/*
 * Static helpers that store, list and remove search terms through the resolver at
 * HistorySearchActMetaData's content URI, each term kept in a name column.
 */
package com.mimevio.provider.enginner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mimevio.provider.HistorySearchActMetaData;

import java.util.ArrayList;
import java.util.List;

public class ActSearchHistoryEngine {

	public static void insertHistory(Context context, String item) {

		ContentValues values = new ContentValues();
		// Nothing here checks for an equal name already stored, so each call asks for a new row.
		values.put("name", item);
		context.getContentResolver().insert(HistorySearchActMetaData.HistorySearchActTableMetaData.CONTENT_URI, values);

	}

	public static List<String> quaryActSeachHistory(Context context) {

		List<String> lists = new ArrayList<String>();
		Cursor c = context.getContentResolver().query(HistorySearchActMetaData.HistorySearchActTableMetaData.CONTENT_URI,
				new String[] { "name" }, null, null,
				"_id desc");
		// On an empty cursor isAfterLast is true right after moveToFirst, so an empty list is
		// returned.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			lists.add(c.getString(c.getColumnIndex("name")));
			c.moveToNext();
		}
		c.close();
		return lists;
	}

	public static void clearHistory(Context context, String name) {
		// Removes every row whose name equals the given term exactly.
		context.getContentResolver().delete(HistorySearchActMetaData.HistorySearchActTableMetaData.CONTENT_URI,
				"name=?", new String[] { name });
	}

}
