/*
 * Keeps four single-column history tables, for lighter entries, labels, addresses and subjects,
 * each behind its own content provider URI with one content column. The insert methods add one
 * string per call, and the search methods return the stored values that contain a given text.
 * quaryLable20 and quaryAddress20 return up to 20 distinct non-blank values with no search text.
 * Results come back either as plain strings or wrapped in DynamicLableBean through setName.
 */
package com.mimevio.provider.enginner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.provider.AdressMetaData;
import com.mimevio.provider.LableMetaData;
import com.mimevio.provider.LighterMetaData;
import com.mimevio.provider.SubjectMetaData;

import java.util.ArrayList;
import java.util.List;

public class SingleParmasEngine {

	/**
	 * Does not look for an existing row first; repeated text is filtered out only when
	 * quaryLable20 or quaryAddress20 read the table.
	 */
	public static void insertLighter(Context context, String label) {
		ContentValues values = new ContentValues();
		values.put("content", label);
		context.getContentResolver().insert(LighterMetaData.LighterTableMetaData.CONTENT_URI, values);
	}
	
	public static void insertLable(Context context, String label) {
		ContentValues values = new ContentValues();
		values.put("content", label);
		context.getContentResolver().insert(LableMetaData.LableTableMetaData.CONTENT_URI, values);
	}
	
	public static void insertAddress(Context context, String address) {
		ContentValues values = new ContentValues();
		values.put("content", address);
		context.getContentResolver().insert(AdressMetaData.AdressTableMetaData.CONTENT_URI, values);
	}
	
	public static void insertSubject(Context context, String subject) {
		ContentValues values = new ContentValues();
		values.put("content", subject);
		context.getContentResolver().insert(SubjectMetaData.SubjectTableMetaData.CONTENT_URI, values);
	}

	/**
	 * Returns the subjects that contain the argument anywhere, using LIKE %subject%. Duplicates
	 * come back as often as they are stored, and an empty argument matches every row.
	 */
	public static List<String> quarySubject(Context context,String subject) {
		List<String> datas = new ArrayList<String>();
		Cursor c = context.getContentResolver().query(SubjectMetaData.SubjectTableMetaData.CONTENT_URI, 
				new String[]{"content"},
				"content like ?", 
				new String[]{"%"+subject+"%"}, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			datas.add(c.getString(c.getColumnIndex("content")));
			c.moveToNext();
		}
		c.close();
		return datas;
	}
	
	/**
	 * Runs the same substring search over the lighter table, but wraps each match in a
	 * DynamicLableBean.
	 */
	public static List<DynamicLableBean> quaryLighter(Context context, String content) {
		List<DynamicLableBean> beans = new ArrayList<DynamicLableBean>();
		Cursor c = context.getContentResolver().query(LighterMetaData.LighterTableMetaData.CONTENT_URI, 
				new String[]{"content"},
				"content like ?", 
				new String[]{"%"+content+"%"}, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			DynamicLableBean bean = new DynamicLableBean();
			bean.setName(c.getString(c.getColumnIndex("content")));
			beans.add(bean);
			c.moveToNext();
		}
		c.close();
		return beans;
	}
	
	public static List<String> quaryLable(Context context, String labal) {
		List<String> datas = new ArrayList<String>();
		Cursor c = context.getContentResolver().query(LableMetaData.LableTableMetaData.CONTENT_URI, 
				new String[]{"content"},
				"content like ?", 
				new String[]{"%"+labal+"%"}, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			datas.add(c.getString(c.getColumnIndex("content")));
			c.moveToNext();
		}
		c.close();
		return datas;
	}
	
	/**
	 * Walks the label rows in the provider's default order, since no sort order is given, and
	 * keeps the first 20 distinct values that are not blank after trimming. Distinctness compares
	 * the untrimmed text, so "a" and " a" both count. For example, rows a, a, blank, b give [a,
	 * b].
	 */
	public static List<DynamicLableBean> quaryLable20(Context context) {
		List<DynamicLableBean> datas = new ArrayList<DynamicLableBean>();
		List<String> tmpData = new ArrayList<String>(); // 为了去重
		
		Cursor c = context.getContentResolver().query(LableMetaData.LableTableMetaData.CONTENT_URI, 
				null, null, null, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			DynamicLableBean bean = new DynamicLableBean();
			// The size check runs before the current row is looked at, so the loop stops as soon
			// as 20 entries are held and never reads the rest of the cursor.
			if (datas.size() >= 20) {
				break;
			}
			if (!tmpData.contains(c.getString(c.getColumnIndex("content")))
					&& !"".equals(c.getString(c.getColumnIndex("content")).trim())) {
				tmpData.add(c.getString(c.getColumnIndex("content")));
				bean.setName(c.getString(c.getColumnIndex("content")));
				datas.add(bean);
			}
			
			c.moveToNext();
		}
		c.close();
		return datas;
	}
	
	
	/**
	 * Runs a substring search over the address table and wraps each match as quaryLighter does.
	 */
	public static List<DynamicLableBean> quaryAddress(Context context, String address) {
		List<DynamicLableBean> datas = new ArrayList<DynamicLableBean>();
		Cursor c = context.getContentResolver().query(AdressMetaData.AdressTableMetaData.CONTENT_URI, 
				new String[]{"content"}, 
				"content like ?", 
				new String[]{"%"+address+"%"}, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			DynamicLableBean bean = new DynamicLableBean();
			bean.setName(c.getString(c.getColumnIndex("content")));
			datas.add(bean);
			c.moveToNext();
		}
		c.close();
		return datas;
	}
	
	/**
	 * Address version of quaryLable20, with the same 20-entry limit, the same distinctness rule
	 * and the same blank filtering.
	 */
	public static List<DynamicLableBean> quaryAddress20(Context context) {
		List<DynamicLableBean> datas = new ArrayList<DynamicLableBean>();
		List<String> tmpData = new ArrayList<String>(); // 为了去重
		Cursor c = context.getContentResolver().query(AdressMetaData.AdressTableMetaData.CONTENT_URI, 
				null, null, null, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			DynamicLableBean bean = new DynamicLableBean();
			if (datas.size() >= 20) {
				break;
			}
			if (!tmpData.contains(c.getString(c.getColumnIndex("content")))
					&& !"".equals(c.getString(c.getColumnIndex("content")).trim())) {
				tmpData.add(c.getString(c.getColumnIndex("content")));
				bean.setName(c.getString(c.getColumnIndex("content")));
				datas.add(bean);
			}
				
			c.moveToNext();
		}
		c.close();
		return datas;
	}
}
