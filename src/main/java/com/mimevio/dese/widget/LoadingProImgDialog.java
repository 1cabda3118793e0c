/*
 * Same dialog as NetLoadingDialog, created with a message; it adds no behavior of its own.
 */
package com.mimevio.dese.widget;

import android.content.Context;

/**
 * 加载中的对话框：旋转的图标和一行提示，与 NetLoadingDialog 相同
 */
public class LoadingProImgDialog extends NetLoadingDialog {

	public LoadingProImgDialog(Context context, String message) {
		super(context, message);
	}
}
