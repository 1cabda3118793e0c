/*
 * Static helper that shows a message as a short-length Toast from any Context.
 */
package com.mimevio.activity.personal.yuan;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast显示工具类
 */
public class ToastUtil {

	/**
	 * 显示一个Toast信息，时长为Toast.LENGTH_SHORT
	 */
	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
}
