/*
 * A bottom sheet with tag, lighter and cancel buttons. Tag and lighter both dismiss it and go
 * through openSearch, which starts SearchContentActivity for a result. openSearch passes the
 * chosen mode text and a picture path taken from the ChoosedPhotoes set through setDetail. Cancel
 * only dismisses.
 */
package com.mimevio.dese.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mimevio.activity.dynamic.SearchContentActivity;
import com.mimevio.bean.photoes.ChoosedPhotoes;
import com.mimevio.dese.R;

/**
 * 给图片加标签或打码：从底部弹出，选“标签”或“打码”后打开搜索界面（SearchContentActivity，"flag" 为
 * 标签或亮点，"bgPic" 为图片的路径），结果回到弹出它的界面（请求码2）。
 */
public class DamaTagPopWindow extends PopupWindow {

	private Activity activity;
	private View parent;
	private ChoosedPhotoes detail;

	public DamaTagPopWindow(Activity activity, View parent) {
		super(LayoutInflater.from(activity).inflate(R.layout.dama_tag_pop_layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.activity = activity;
		this.parent = parent;
		// A background is set so that taps outside close the window, which PopupWindow needs on
		// older platform versions.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		View view = getContentView();
		view.findViewById(R.id.popLable).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSearch("标签");
			}
		});
		view.findViewById(R.id.popLighter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSearch("亮点");
			}
		});
		view.findViewById(R.id.popCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 要加标签或打码的图片
	 */
	public void setDetail(ChoosedPhotoes detail) {
		// Must be called before either option is tapped, because openSearch reads detail directly.
		this.detail = detail;
	}

	public void showPopWindow() {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void openSearch(String flag) {
		dismiss();
		Intent intent = new Intent(activity, SearchContentActivity.class);
		intent.putExtra("flag", flag);
		// Uses the processed file when the picture has a final name, otherwise the original image
		// path.
		intent.putExtra("bgPic", detail.getFinalName() != null ? detail.getFinalPathAndName() : detail.getImagePath());
		// The result goes to the Activity passed in, which must handle request code 2.
		activity.startActivityForResult(intent, 2);
	}
}
