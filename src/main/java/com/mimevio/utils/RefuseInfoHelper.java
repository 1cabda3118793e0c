/*
 * Writes three fixed refusal messages under keys "0", "1" and "2" in the "refuseInfo" preferences
 * file. getRefuseInfo returns "" for any other key, or for any key before initRefuseInfo has run.
 */
package com.mimevio.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class RefuseInfoHelper {
	public static void initRefuseInfo(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences("refuseInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("0", "活动含有暴力信息，请重新编辑。");
		mEditor.putString("1", "活动含有色情信息，不能发布。");
		mEditor.putString("2", "无理由拒绝！");
		mEditor.commit();
	}
	
	public static String getRefuseInfo(Context context, String key){
		return context.getSharedPreferences("refuseInfo", Context.MODE_PRIVATE).getString(key, "");
	}
}
