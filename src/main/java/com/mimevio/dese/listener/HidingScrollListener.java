/*
 * Adds up vertical scroll only in the direction that would change the bar state, fires once when
 * the sum passes the threshold, then resets the sum.
 */
package com.mimevio.dese.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 列表滚动监听：向下滚过一小段距离时调 onHide()（收起顶部栏），向上滚过一小段距离时调 onShow()（放回顶部栏）。
 * 每个方向只报一次，直到换了方向。
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

	/** 换向后要滚过的距离（像素）才报 */
	private static final int HIDE_THRESHOLD = 20;

	private int scrolledDistance = 0;
	private boolean controlsVisible = true;

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// Scrolling the other way is ignored rather than subtracted; e.g. while visible, dy of 8,
		// -5 and 15 gives sums of 8, 8 and 23, so the bar hides on the third event.
		if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
			scrolledDistance += dy;
		}
		if (controlsVisible && scrolledDistance > HIDE_THRESHOLD) {
			controlsVisible = false;
			scrolledDistance = 0;
			onHide();
		} else if (!controlsVisible && scrolledDistance < -HIDE_THRESHOLD) {
			controlsVisible = true;
			scrolledDistance = 0;
			onShow();
		}
	}

	public abstract void onHide();

	public abstract void onShow();
}
