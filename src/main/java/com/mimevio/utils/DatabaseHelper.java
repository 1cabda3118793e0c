/*
 * Opens the app's SQLite database "User_db" and creates its eleven tables on first use. On a
 * version bump it drops all eleven and rebuilds them empty, so stored rows do not survive an
 * upgrade.
 */
package com.mimevio.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "User_db";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
	 * is opened.
	 */
	private static final int VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	/**
	 * Runs only when the database file does not exist yet, so a schema change here reaches
	 * existing installs only through onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// 地区简表
		db.execSQL("CREATE TABLE area (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "provinceName VARCHAR2(100)," + "provinceCode VARCHAR2(10)," + "firstLitter VARCHAR2(10)," + "citys TEXT);");
		// 城市表
		db.execSQL("CREATE TABLE city (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "cityName VARCHAR2(100)," + "cityCode VARCHAR2(10)," + "provinceCode VARCHAR2(10)," + "firstLitter VARCHAR2(10),"
				+ "areas TEXT);");
		// 区县简表

		db.execSQL("CREATE TABLE area2 (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "areaName VARCHAR2(100)," + "areaCode VARCHAR2(10)," + "cityCode VARCHAR2(10));");

		// SQLite gives VARCHAR2(n) columns TEXT affinity and does not enforce the length, so a
		// longer value is stored whole. isRead is likewise plain text, not a boolean.
		db.execSQL("CREATE TABLE news (_id INTEGER PRIMARY KEY AUTOINCREMENT, newsName VARCHAR2(10), imageURL TEXT, newsSubTitle VARCHAR2(100), newsType VARCHAR2(10), circleId VARCHAR2(10), "
				+ "applyUserId VARCHAR2(10), receiveUserIds VARCHAR2(10), isRead VARCHAR2(5));");

		// 城市表 只存定位城市表
		db.execSQL("CREATE TABLE newCity (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "cityName VARCHAR2(100)," + "cityCode VARCHAR2(10)," + "provinceCode VARCHAR2(10)," + "firstLitter VARCHAR2(10),"
				+ "areas TEXT);");
		db.execSQL("CREATE TABLE actSearchHistory (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "name VARCHAR2(100));");

		// The dNews statement is built in a variable so it can be logged before it runs. A syntax
		// error in it makes execSQL throw SQLException, which fails the whole onCreate, and none
		// of its tables are kept.
		String Dynamictable = "CREATE TABLE dNews (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "endText VARCHAR2(100)," + "plusherTimer VARCHAR2(50)," + "plushContent TEXT," + "plushMethod VARCHAR2(50),"
				+ "plusherName VARCHAR2(100)," + "endPic TEXT," + "tipPic TEXT," + "receiveUserIds VARCHAR2(100)," + "dynamicId VARCHAR2(100)," + "circleId VARCHAR2(100),"
				+ "replyType VARCHAR2(20)," + "replyVal VARCHAR2(20));";
		Log.d("test", "Dynamictable = " + Dynamictable);
		db.execSQL(Dynamictable);// 动态消息

		// The last four tables share one shape: an id plus a single free-text content column.
		db.execSQL("CREATE TABLE lighter (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "content TEXT);");// 降落伞消息
		db.execSQL("CREATE TABLE address (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "content TEXT);");
		db.execSQL("CREATE TABLE lable (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "content TEXT);");
		db.execSQL("CREATE TABLE subject (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "content TEXT);");
	}

	/**
	 * oldVersion and newVersion are ignored. Every upgrade drops each table by name and then calls
	 * onCreate, so a table left out of this list would make its CREATE fail with "table already
	 * exists".
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE IF EXISTS area");
		db.execSQL("DROP TABLE IF EXISTS city");
		db.execSQL("DROP TABLE IF EXISTS news");
		db.execSQL("DROP TABLE IF EXISTS newCity");
		db.execSQL("DROP TABLE IF EXISTS actSearchHistory");
		db.execSQL("DROP TABLE IF EXISTS dNews");

		db.execSQL("DROP TABLE IF EXISTS lighter");
		db.execSQL("DROP TABLE IF EXISTS lable");
		db.execSQL("DROP TABLE IF EXISTS address");
		db.execSQL("DROP TABLE IF EXISTS subject");
		db.execSQL("DROP TABLE IF EXISTS area2");
		onCreate(db);
	}
}
