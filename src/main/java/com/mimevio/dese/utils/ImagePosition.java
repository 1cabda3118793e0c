package com.mimevio.dese.utils;

import android.content.Context;

/**
 * 计算标签、亮点在图片上的显示位置：保存的位置是相对图片宽高的比例（0～1），
 * 显示时乘以显示区域的宽（屏幕宽）或高（300dp）得到像素
 */
public class ImagePosition {

	/**
	 * 屏幕宽度（像素）
	 */
	public int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 比例换算成像素位置
	 * 
	 * @param size
	 *            显示区域的宽或高（像素）
	 * @param ratio
	 *            保存的比例，例如 0.25
	 */
	public int getRealPosition(int size, double ratio) {
		return (int) (size * ratio);
	}
}
