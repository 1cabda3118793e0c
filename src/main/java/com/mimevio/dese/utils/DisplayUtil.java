/*
 * Converts dp to pixels by the screen density and rounds half up. For example, 15 dp at density
 * 1.5 gives (int)(22.5 + 0.5) = 23.
 */
package com.mimevio.dese.utils;

import android.content.Context;

/**
 * 屏幕尺寸单位换算
 */
public class DisplayUtil {

	/**
	 * dp 换算成像素，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
