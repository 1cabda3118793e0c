/*
 * Keeps two ints in the private deseSetting preferences: a 0/1 marker for the guide screen and a
 * count of lighter notices. Both getters return 0 when the key was never written.
 */
package com.mimevio.dese.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置：是否看过引导页，发布亮点时刷新小白人提示的次数
 */
public class SharePreferenceUtils {

	private static final String PREFS_NAME = "deseSetting";
	private static final String KEY_IF_FIRST = "ifFirst";
	private static final String KEY_LIGHTER_NOTICE = "lighterNotice";

	private SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 引导页看过之后调用
	 */
	public void setIfFirst(Context context) {
		// commit writes synchronously, so the flag is stored before the caller moves on.
		getPreferences(context).edit().putInt(KEY_IF_FIRST, 1).commit();
	}

	/**
	 * @return 0 表示还没看过引导页（首次启动），看过之后为 1
	 */
	public int getIfFirst(Context context) {
		return getPreferences(context).getInt(KEY_IF_FIRST, 0);
	}

	/**
	 * 亮点提示又显示了一次：次数加一
	 */
	public void setLighterNotice(Context context) {
		SharedPreferences preferences = getPreferences(context);
		// Reads the current count (0 if absent) and stores it plus one, so the first notice moves
		// it from 0 to 1.
		preferences.edit().putInt(KEY_LIGHTER_NOTICE, preferences.getInt(KEY_LIGHTER_NOTICE, 0) + 1).commit();
	}

	/**
	 * @return 亮点提示已显示的次数，从 0 开始
	 */
	public int getLighterNotice(Context context) {
		return getPreferences(context).getInt(KEY_LIGHTER_NOTICE, 0);
	}
}
