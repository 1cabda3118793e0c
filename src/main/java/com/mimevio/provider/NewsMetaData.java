package com.mimevio.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 新闻model
 */
public class NewsMetaData {
	public static final String AUTHORIY="com.mimevio.provider.NewsProvider";
	public static final int DATABASE_VERSION=1;
	
	public static final class NewsTableMetaData implements BaseColumns{
		private NewsTableMetaData(){}
		public static final String TABLE_NAME="news";
		public static final Uri CONTENT_URI=Uri.parse("content://"+AUTHORIY+"/"+TABLE_NAME);
		public static final String CONTENT_TYPE="vnd.android.cursor.dir/vnd.firstprovider.news";
		public static final String CONTENT_TYPE_ITEM="vnd.android.cursor.item/vnd.firstprovider.news";
		
		/**
		 * Newest rows first, because _id grows with each autoincrement insert.
		 */
		public static final String DEFAULT_SORT_ORDER="_id DESC";
		
		public static final String NEWS_NAME="newsName";//新闻名称
		public static final String NEWS_IMAGE="imageURL";//新闻图片URL
		public static final String NEWS_SUB="newsSubTitle";//新闻摘要
		public static final String NEWS_TYPE="newsType";//新闻类型标示
		
		public static final String CIRCLE_ID="circleId";//如果是申请 记录申请圈子id
		public static final String APPLY_USER_ID="applyUserId";//如果是申请 记录申请者的userID
		public static final String RECEIVE_ID="receiveUserIds";//如果是申请 记录接收者的userID
		
		public static final String IS_READ="isRead";//是否已读
		
		/**
		 * VARCHAR2(n) gives these columns text affinity in SQLite, which does not enforce the
		 * length, so isRead is also kept as text.
		 */
		public static final String CREATE_TABLE="CREATE TABLE "+TABLE_NAME
				+" (" +BaseColumns._ID
				+" INTEGER PRIMARY KEY AUTOINCREMENT"+", "+ NEWS_NAME+" VARCHAR2(10)"+", "
				+ NEWS_IMAGE+" TEXT"+", "+ NEWS_SUB+" VARCHAR2(100)"+", "
				+ NEWS_TYPE+" VARCHAR2(10)"+", "+ CIRCLE_ID+" VARCHAR2(10)"+", "
				+ APPLY_USER_ID+" VARCHAR2(10)"+", "+ RECEIVE_ID+" VARCHAR2(10)"+", "
				+ IS_READ+" VARCHAR2(5)"+");";
	}
}
