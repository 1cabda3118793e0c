/*
 * A small reaction popup placed near the bottom of an anchor row. Each of five buttons posts a
 * message built from its HandlerFlag and the item, then dismisses. The static current field links
 * all instances. showPopWindow closes any other showing instance before taking the slot, and
 * dismiss frees the slot only if it still holds this window.
 */
package com.mimevio.dese.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mimevio.dese.R;
import com.mimevio.dese.utils.DisplayUtil;
import com.mimevio.dese.utils.HandlerFlag;

/**
 * 表态弹窗：Like、Cool、Happy、Sad、Cheer up 五种表态。
 * 点一种就给调用方的 Handler 发 Message（what = HandlerFlag.PraisePopFlag.flag，
 * arg1 = 该表态的 HandlerFlag（PraiseLike/PraiseCool/PraiseHappy/PraiseSad/PraiseCheer）.flag，
 * obj = 构造时给的 item），然后关闭。
 * 弹窗显示在 anchor（动态的整行）下部、底部按钮栏之上，水平居中；不抢焦点，行上的点击照常到达调用方
 * （调用方据此关掉弹窗）。同一时间只显示一个：新弹窗显示时关掉前一个。
 */
public class PraisePopWindow extends PopupWindow {

	/** 底部按钮栏的大致高度，弹窗显示在它上面 */
	private static final int BOTTOM_BAR_DP = 44;

	/**
	 * Shared across instances and Activities; it holds the last window shown until that window is
	 * dismissed.
	 */
	private static PraisePopWindow current;

	private final Activity activity;
	private final View anchor;
	private final Handler handler;
	private final Object item;

	public PraisePopWindow(Activity activity, View anchor, Handler handler, Object item) {
		super(LayoutInflater.from(activity).inflate(R.layout.praise_pop_layout, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.activity = activity;
		this.anchor = anchor;
		this.handler = handler;
		this.item = item;
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Neither focusable nor outside-touchable, so taps elsewhere reach the Activity below
		// while the popup stays open.
		setFocusable(false);
		setOutsideTouchable(false);
		View content = getContentView();
		bind(content, R.id.praise_pop_like, HandlerFlag.PraiseLike);
		bind(content, R.id.praise_pop_cool, HandlerFlag.PraiseCool);
		bind(content, R.id.praise_pop_happy, HandlerFlag.PraiseHappy);
		bind(content, R.id.praise_pop_sad, HandlerFlag.PraiseSad);
		bind(content, R.id.praise_pop_cheer, HandlerFlag.PraiseCheer);
	}

	private void bind(View content, int id, final HandlerFlag praise) {
		content.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obtainMessage takes (what, arg1, arg2, obj), and arg2 is always 0. The message
				// is sent before the window is dismissed.
				handler.sendMessage(handler.obtainMessage(HandlerFlag.PraisePopFlag.flag, praise.flag, 0, item));
				dismiss();
			}
		});
	}

	/**
	 * 在 anchor 上显示
	 */
	public void showPopWindow() {
		if (current != null && current != this && current.isShowing()) {
			current.dismiss();
		}
		current = this;
		View content = getContentView();
		// Measured with unspecified specs to get the natural size before showing, since no layout
		// pass has run yet.
		content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		int x = location[0] + (anchor.getWidth() - content.getMeasuredWidth()) / 2;
		// Example: anchor at y = 300 and 600 px tall, density 2 (44 dp = 88 px), popup 100 px
		// tall, gives y = 300 + 600 - 88 - 100 = 712. The same anchor 720 px wide with a 400 px
		// popup gives x = (720 - 400) / 2 = 160.
		int y = location[1] + anchor.getHeight() - DisplayUtil.dip2px(activity, BOTTOM_BAR_DP)
				- content.getMeasuredHeight();
		// Clamped at 0 so the popup never starts above or to the left of the window.
		showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(x, 0), Math.max(y, 0));
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The check stops an older window's dismiss from clearing a newer window that has since
		// taken the slot.
		if (current == this) {
			current = null;
		}
	}
}
