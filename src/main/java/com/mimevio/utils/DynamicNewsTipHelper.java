/*
 * Keeps one unread count under "unreadDynamicNum" in the "dynamicNewsTip" preferences file. The
 * getter returns 0 until a number has been written.
 */
package com.mimevio.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DynamicNewsTipHelper {

	public static void updateUnreadDynamicNewsNum(Context context, int number){
		SharedPreferences mSharedPreferences = context.getSharedPreferences("dynamicNewsTip", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putInt("unreadDynamicNum", number);
		mEditor.commit();
	}
	
	public static int getUReadDynamicNewsNum(Context context){
		return context.getSharedPreferences("dynamicNewsTip", Context.MODE_PRIVATE).getInt("unreadDynamicNum", 0);
	}
}
