/*
 * Wraps a given view in a content-sized PopupWindow with a transparent background.
 */
package com.mimevio.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗口
 */
public class ShowPopWindowUtil {

	/**
	 * @return 包着 view 的弹出窗口（大小随内容），focusable 决定它是否取得焦点；调用方负责显示
	 */
	public static PopupWindow initPopWindow(Context context, View view, boolean focusable) {
		PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
		// The drawable is fully transparent, so only the content view itself is visible.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return popupWindow;
	}
}
