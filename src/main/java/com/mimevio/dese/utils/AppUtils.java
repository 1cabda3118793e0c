/*
 * Reads the app's own label and manifest versionName through the PackageManager. Both methods need
 * only a Context and keep no state.
 */
package com.mimevio.dese.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用本身的信息：名称与版本
 */
public class AppUtils {

	/**
	 * @return 应用名称
	 */
	public String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * @return 版本名称（清单中的 versionName），取不到时为空串
	 */
	public String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, callers get an empty string instead of an exception.
			return "";
		}
	}
}
