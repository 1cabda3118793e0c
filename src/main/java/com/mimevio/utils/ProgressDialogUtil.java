/*
 * Manages one shared loading dialog through a static field. Two builders return a popup window and
 * a spinning-icon dialog without showing them.
 */
package com.mimevio.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mimevio.dese.R;
import com.mimevio.dese.widget.NetLoadingDialog;

public class ProgressDialogUtil {
	/**
	 * Only one dialog is held. Each show call first closes the earlier one, so no dialog is left
	 * showing without a reference.
	 */
	public static NetLoadingDialog loadingProImgDialog = null;

	/**
	 * Replaces any open loading dialog with a new one built on this context, then shows it.
	 */
	public static void showPrograssDialog(Context context) {
		dismissProgressDialog();
		loadingProImgDialog = new NetLoadingDialog(context);
		loadingProImgDialog.showLoading();
	}

	public static void showPrograssDialog(Context context, String string) {
		dismissProgressDialog();
		loadingProImgDialog = new NetLoadingDialog(context, string);
		loadingProImgDialog.showLoading();
	}

	public static void showProgressDialog(View view, Context context, String titleOral, String titleTip) {
		dismissProgressDialog();
		loadingProImgDialog = new NetLoadingDialog(context);
		loadingProImgDialog.showLoading();
	}

	/**
	 * With nothing held, this does nothing. cancel runs only on a showing dialog, but the
	 * reference is cleared either way, so the next show call starts from a new dialog.
	 */
	public static void dismissProgressDialog() {
		if (loadingProImgDialog != null) {
			if (loadingProImgDialog.isShowing()) {
				loadingProImgDialog.cancel();
			}
			loadingProImgDialog = null;
		}
	}

	/**
	 * Builds a full-screen popup from the given layout but does not show it; the caller chooses
	 * where to display it.
	 */
	public static PopupWindow initPopWindow(Context context, int popWinLayout, boolean isDismissMenuOutsideTouch) {
		PopupWindow mPopWin = null;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mItemListLayout = inflater.inflate(popWinLayout, null);
		mPopWin = new PopupWindow(mItemListLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (isDismissMenuOutsideTouch) {
			// PopupWindow closes on an outside touch only when it has a background, so an empty
			// BitmapDrawable is set for that alone. Without the flag, outside touches follow the
			// popup's defaults.
			mPopWin.setBackgroundDrawable(new BitmapDrawable());
		}
		return mPopWin;
	}

	/**
	 * Returns a dialog in the loading_dialog style whose content is the dialog_view layout, with
	 * its icon already animating. The caller shows and dismisses it, and loadingProImgDialog does
	 * not track it.
	 */
	public static Dialog createLoadingDialog(Context context) {
		// 得到布局填充器
		LayoutInflater inflater = LayoutInflater.from(context);
		// 将布局文件转为view
		View v = inflater.inflate(R.layout.progress_just_icon_layout, null);
		// 得到这个布局文件中所包含的view控件
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		// 得到动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		// 给imageView控件来设置动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		// 生产一个有自定义style风格的对话框
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// 设置Dialog的View
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}
}
