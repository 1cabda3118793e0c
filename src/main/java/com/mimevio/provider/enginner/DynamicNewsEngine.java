/*
 * Stores and reads dynamic-news records through the content provider at
 * DynamicNewsMetaData.DynamicNewsTableMetaData.CONTENT_URI, copying DynamicNewsBean fields to
 * columns of the same name. insertNews writes one row, the two quaryNews overloads read rows back
 * newest first by _id, and clearNews deletes one receiver's rows. The timer is stored as text:
 * insertNews writes it with String.valueOf and the readers turn it back into a long with
 * Long.parseLong, so both sides must keep that decimal format.
 */
package com.mimevio.provider.enginner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mimevio.bean.dynamic.DynamicNewsBean;
import com.mimevio.provider.DynamicNewsMetaData;

import java.util.ArrayList;
import java.util.List;

public class DynamicNewsEngine {

	/**
	 * Builds one ContentValues row from the bean and inserts it, and returns nothing, so the
	 * caller never sees the new row's URI. Every column is filled here, including replyType and
	 * replyVal, though only the userId overload of quaryNews reads those two back.
	 */
	public static void insertNews(Context context, DynamicNewsBean bean) {
		ContentValues values = new ContentValues();

		values.put("endText", bean.getEndText());
		// Stored as decimal text, so 1500 becomes "1500"; both readers depend on this form to
		// parse the value back.
		values.put("plusherTimer", String.valueOf(bean.getPlusherTimer()));
		values.put("plushContent", bean.getPlushContent());
		values.put("plushMethod", bean.getPlushMethod());
		values.put("plusherName", bean.getPlusherName());
		values.put("endPic", bean.getEndPic());
		values.put("tipPic", bean.getTipPic());
		values.put("receiveUserIds", bean.getReceiveUserIds());
		values.put("dynamicId", bean.getDynamicId());
		values.put("circleId", bean.getCircleId());
		values.put("replyType", bean.getReplyType());
		values.put("replyVal", bean.getReplyVal());
		context.getContentResolver().insert(DynamicNewsMetaData.DynamicNewsTableMetaData.CONTENT_URI, values);

	}

	/**
	 * Returns every row, newest first. The projection leaves out replyType and replyVal, so the
	 * beans built here never have those two setters called.
	 */
	public static List<DynamicNewsBean> quaryNews(Context context) {
		List<DynamicNewsBean> lists = new ArrayList<DynamicNewsBean>();
		Cursor c = context.getContentResolver().query(DynamicNewsMetaData.DynamicNewsTableMetaData.CONTENT_URI,
				new String[] { "endText", "plusherTimer",
						"plushContent", "plushMethod",
						"plusherName", "endPic", "tipPic",
						"receiveUserIds", "dynamicId", "circleId" },
				null, null, "_id desc");
		// Moving to the first row and then looping until isAfterLast also covers an empty result:
		// with zero rows the cursor is already past the end and the loop body never runs.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			DynamicNewsBean bean = new DynamicNewsBean();
			bean.setCircleId(c.getString(c.getColumnIndex("circleId")));
			bean.setDynamicId(c.getString(c.getColumnIndex("dynamicId")));
			bean.setEndPic(c.getString(c.getColumnIndex("endPic")));
			bean.setEndText(c.getString(c.getColumnIndex("endText")));
			bean.setPlushContent(c.getString(c.getColumnIndex("plushContent")));
			bean.setPlusherName(c.getString(c.getColumnIndex("plusherName")));
			// A stored timer that is not a decimal long makes parseLong throw, which ends the
			// read.
			bean.setPlusherTimer(Long.parseLong(c.getString(c.getColumnIndex("plusherTimer"))));
			bean.setPlushMethod(c.getString(c.getColumnIndex("plushMethod")));
			bean.setReceiveUserIds(c.getString(c.getColumnIndex("receiveUserIds")));
			bean.setTipPic(c.getString(c.getColumnIndex("tipPic")));
			lists.add(bean);
			c.moveToNext();
		}
		c.close();
		return lists;
	}

	/**
	 * Uses the same mapping as the single-argument overload, but keeps only rows whose
	 * receiveUserIds equals userId exactly, and also fills replyType and replyVal.
	 */
	public static List<DynamicNewsBean> quaryNews(Context context, String userId) {
		List<DynamicNewsBean> lists = new ArrayList<DynamicNewsBean>();
		Cursor c = context.getContentResolver().query(DynamicNewsMetaData.DynamicNewsTableMetaData.CONTENT_URI,
				new String[] { "endText", "plusherTimer",
						"plushContent", "plushMethod",
						"plusherName", "endPic", "tipPic",
						"receiveUserIds", "dynamicId", "circleId",
						"replyType", "replyVal" },
				"receiveUserIds=?", new String[] { userId }, "_id desc");
		c.moveToFirst();
		while (!c.isAfterLast()) {
			DynamicNewsBean bean = new DynamicNewsBean();
			bean.setReplyType(c.getString(c.getColumnIndex("replyType")));
			bean.setReplyVal(c.getString(c.getColumnIndex("replyVal")));
			bean.setCircleId(c.getString(c.getColumnIndex("circleId")));
			bean.setDynamicId(c.getString(c.getColumnIndex("dynamicId")));
			bean.setEndPic(c.getString(c.getColumnIndex("endPic")));
			bean.setEndText(c.getString(c.getColumnIndex("endText")));
			bean.setPlushContent(c.getString(c.getColumnIndex("plushContent")));
			bean.setPlusherName(c.getString(c.getColumnIndex("plusherName")));
			bean.setPlusherTimer(Long.parseLong(c.getString(c.getColumnIndex("plusherTimer"))));
			bean.setPlushMethod(c.getString(c.getColumnIndex("plushMethod")));
			bean.setReceiveUserIds(c.getString(c.getColumnIndex("receiveUserIds")));
			bean.setTipPic(c.getString(c.getColumnIndex("tipPic")));
			lists.add(bean);
			c.moveToNext();
		}
		c.close();
		return lists;
	}

	/**
	 * Deletes every row whose receiveUserIds equals userId exactly. A row whose receiveUserIds
	 * holds that id together with other text is not matched.
	 */
	public static void clearNews(Context context, String userId) {
		context.getContentResolver().delete(DynamicNewsMetaData.DynamicNewsTableMetaData.CONTENT_URI, "receiveUserIds=?",
				new String[] { userId });
	}
}
