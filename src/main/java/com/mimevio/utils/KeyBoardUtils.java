/*
 * Static helpers around the input-method service: hide the keyboard for a view's window, toggle
 * it, and decide from a touch whether it fell outside the focused text field.
 */
package com.mimevio.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的弹出与隐藏
 */
public class KeyBoardUtils {

	/**
	 * 隐藏 view 所在窗口的软键盘
	 */
	public static void hide(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 有焦点的输入框之外被按下时返回 true，用来在 dispatchTouchEvent 里收起键盘
	 * 
	 * @param v
	 *            当前有焦点的 View，可为 null
	 */
	public static boolean isShouldHideInput(View v, MotionEvent event) {
		if (v instanceof EditText) {
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int right = left + v.getWidth();
			int bottom = top + v.getHeight();
			// The bounds are the field's position in its window, compared with the event's own
			// coordinates. The comparisons are strict, so a touch exactly on the field's edge
			// counts as outside and returns true.
			return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
		}
		return false;
	}

	/**
	 * 软键盘显示时隐藏，隐藏时弹出
	 */
	public static void toggleBoard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}
}
