/*
 * Reads and writes news items through the content provider at
 * NewsMetaData.NewsTableMetaData.CONTENT_URI. Eight NewsBean fields go to columns with matching
 * names, except that the bean's user id is kept in applyUserId. insertNews adds a row;
 * querySystemNotice and quaryNews read the rows of one type or one receiver, newest first.
 * clearNews deletes one receiver's rows, and updateItem rewrites the rows that share a circleId.
 */
package com.mimevio.provider.enginner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mimevio.bean.news.NewsBean;
import com.mimevio.provider.NewsMetaData;

import java.util.ArrayList;
import java.util.List;

public class NewsEngine {

	/**
	 * Inserts one row. The bean's user id goes into the applyUserId column, and both queries read
	 * it back from there through setUserId.
	 */
	public static void insertNews(Context context, NewsBean bean) {
		ContentValues values = new ContentValues();

		values.put("newsName", bean.getNewsName());
		values.put("imageURL", bean.getImageURL());
		values.put("newsSubTitle", bean.getNewsSubTitle());
		values.put("newsType", bean.getNewsType());
		values.put("circleId", bean.getCircleId());
		values.put("applyUserId", bean.getUserId());
		values.put("receiveUserIds", bean.getReceiveUserIds());
		values.put("isRead", bean.getIsRead());

		context.getContentResolver().insert(NewsMetaData.NewsTableMetaData.CONTENT_URI, values);
	}

	/**
	 * Returns all rows whose newsType equals type, for every receiver, sorted by _id descending so
	 * the most recently inserted rows come first.
	 */
	public static List<NewsBean> querySystemNotice(Context context, String type) {
		List<NewsBean> lists = new ArrayList<NewsBean>();
		Cursor c = context.getContentResolver().query(NewsMetaData.NewsTableMetaData.CONTENT_URI,
				new String[] { "newsName", "imageURL",
						"newsSubTitle", "newsType",
						"circleId","applyUserId","receiveUserIds","isRead" },
				"newsType=?", new String[] { type },
				"_id DESC");
		c.moveToFirst();
		while (!c.isAfterLast()) {
			NewsBean bean = new NewsBean();
			bean.setImageURL(c
					.getString(c.getColumnIndex("imageURL")));
			bean.setNewsName(c
					.getString(c.getColumnIndex("newsName")));
			bean.setNewsSubTitle(c
					.getString(c.getColumnIndex("newsSubTitle")));
			bean.setNewsType(c.getString(c.getColumnIndex("newsType")));
			bean.setCircleId(c.getString(c
					.getColumnIndex("circleId")));
			bean.setUserId(c.getString(c
					.getColumnIndex("applyUserId")));
			bean.setReceiveUserIds(c.getString(c.getColumnIndex("receiveUserIds")));
			bean.setIsRead(c
					.getString(c.getColumnIndex("isRead")));
			lists.add(bean);
			c.moveToNext();
		}

		c.close();
		return lists;
	}

	/**
	 * Uses the same projection and order as querySystemNotice, but filters by exact receiveUserIds
	 * instead of by type.
	 */
	public static List<NewsBean> quaryNews(Context context, String userId) {
		List<NewsBean> lists = new ArrayList<NewsBean>();
		Cursor c = context.getContentResolver().query(NewsMetaData.NewsTableMetaData.CONTENT_URI,
				new String[] { "newsName", "imageURL",
						"newsSubTitle", "newsType",
						"circleId","applyUserId","receiveUserIds","isRead" },
						"receiveUserIds=?", new String[] { userId },
				"_id DESC");
		c.moveToFirst();
		while (!c.isAfterLast()) {
			NewsBean bean = new NewsBean();
			bean.setImageURL(c
					.getString(c.getColumnIndex("imageURL")));
			bean.setNewsName(c
					.getString(c.getColumnIndex("newsName")));
			bean.setNewsSubTitle(c
					.getString(c.getColumnIndex("newsSubTitle")));
			bean.setNewsType(c.getString(c.getColumnIndex("newsType")));
			bean.setCircleId(c.getString(c
					.getColumnIndex("circleId")));
			bean.setUserId(c.getString(c
					.getColumnIndex("applyUserId")));
			bean.setReceiveUserIds(c.getString(c.getColumnIndex("receiveUserIds")));
			bean.setIsRead(c
					.getString(c.getColumnIndex("isRead")));
			lists.add(bean);
			c.moveToNext();
		}

		c.close();
		return lists;
	}
	
	/**
	 * Removes every row whose receiveUserIds equals userId; rows for other receivers are kept.
	 */
	public static void clearNews(Context context, String userId) {
		context.getContentResolver().delete(NewsMetaData.NewsTableMetaData.CONTENT_URI,
				"receiveUserIds=?", new String[] { userId });
	}
	
	/**
	 * Overwrites all eight columns of every row whose circleId equals the bean's circleId. When
	 * several rows share that circleId, all of them end up with this bean's values.
	 */
	public static void updateItem(Context context,NewsBean bean) {
		ContentValues values = new ContentValues();
		
		values.put("newsName", bean.getNewsName());
		values.put("imageURL", bean.getImageURL());
		values.put("newsSubTitle", bean.getNewsSubTitle());
		values.put("newsType", bean.getNewsType());
		values.put("circleId", bean.getCircleId());
		values.put("applyUserId", bean.getUserId());
		values.put("receiveUserIds", bean.getReceiveUserIds());
		values.put("isRead", bean.getIsRead());
		
		// The where argument comes from the same bean, so circleId itself is rewritten with the
		// value it already held.
		context.getContentResolver().update(NewsMetaData.NewsTableMetaData.CONTENT_URI,values,"circleId=?",new String[]{bean.getCircleId()});
	}
}
