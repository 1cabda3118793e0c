/*
 * A full-screen confirmation popup. Any tap on it closes it, and only the confirm button first
 * calls into the hosting Activity to delete the comment.
 */
package com.mimevio.dese.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.dese.R;

/**
 * 删除确认弹窗，从 parent 底部弹出：“删除”交给 SquareDetailActivity.delectMyselfComment()，
 * “取消”或点空白处关闭。type 1 为删除自己的评论（唯一的一种），position 为该评论在列表中的位置
 */
public class DelectPopWindow extends PopupWindow implements View.OnClickListener {

	private final Activity activity;
	private final View parent;

	/**
	 * activity must be a SquareDetailActivity, because the confirm click casts it.
	 */
	public DelectPopWindow(Activity activity, View parent, int position, int type) {
		super(LayoutInflater.from(activity).inflate(R.layout.delect_pop_layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.activity = activity;
		this.parent = parent;
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Focusable so it receives key events, which lets Back close it.
		setFocusable(true);
		View content = getContentView();
		content.findViewById(R.id.delect_pop_confirm).setOnClickListener(this);
		content.findViewById(R.id.delect_pop_cancel).setOnClickListener(this);
		// The content fills the screen, so this listener catches taps on the blank area around the
		// buttons and closes the popup.
		content.setOnClickListener(this);
	}

	public void showPopWindow() {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Deletion runs before dismiss. Every other view, including cancel and the backdrop, only
		// closes the popup.
		if (v.getId() == R.id.delect_pop_confirm) {
			((SquareDetailActivity) activity).delectMyselfComment();
		}
		dismiss();
	}
}
