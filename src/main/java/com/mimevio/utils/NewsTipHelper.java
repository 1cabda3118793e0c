/*
 * Stores one unread count in the "newsTip" preferences file and returns 0 until it is set. The key
 * name matches DynamicNewsTipHelper's but the file differs, so the two counts never overwrite each
 * other.
 */
package com.mimevio.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class NewsTipHelper {
	public static void updateNewsTipNum(Context context, int number){
		SharedPreferences mSharedPreferences = context.getSharedPreferences("newsTip", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putInt("unreadDynamicNum", number);
		mEditor.commit();
	}
	public static int getNewsTipNum(Context context){
		return context.getSharedPreferences("newsTip", Context.MODE_PRIVATE).getInt("unreadDynamicNum", 0);
	}
}
