/*
 * Fills the screen with one image loaded through the shared ImageLoader, or the mq_about drawable
 * when there is no address. It closes on a tap on the image or outside it.
 */
package com.mimevio.dese.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.mimevio.dese.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全屏看大图（圈子头像）：没有地址时显示默认图；点图片或窗外关闭
 */
public class ShowImagePopWindow extends PopupWindow {

	private final View parent;

	public ShowImagePopWindow(Activity activity, View parent, String imageUrl) {
		super(LayoutInflater.from(activity).inflate(R.layout.pop_bigimage_layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.parent = parent;
		// A background drawable is needed for the outside-touch setting to close the window on
		// older platforms.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		ImageView bigImage = (ImageView) getContentView().findViewById(R.id.bigImage);
		// Null, an empty string and the literal text null all count as no address.
		if (imageUrl == null || "".equals(imageUrl) || "null".equals(imageUrl)) {
			bigImage.setImageResource(R.drawable.mq_about);
		} else {
			ImageLoader.getInstance().displayImage(imageUrl, bigImage);
		}
		bigImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 盖在 parent 上显示
	 */
	public void showPopWindow() {
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
