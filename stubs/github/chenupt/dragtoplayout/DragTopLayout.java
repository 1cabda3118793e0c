// Stand-in for DragTopLayout (github.chenupt.dragtoplayout): a small working replacement written from
// its callers. Two children: the first is the top view, the second the content below it. A vertical
// drag moves both, so the top view slides out of sight (collapsed) or back in (expanded); on release
// the layout settles to the end the drag went towards. setTouchMode(false) leaves drags to the
// content (its list is not at its top), setTouchMode(true) lets the layout take them again.
package github.chenupt.dragtoplayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DragTopLayout extends FrameLayout {

	private static final int SETTLE_DURATION = 200;

	private final int touchSlop;
	private boolean touchMode = true;

	// How much of the top view shows: 0 collapsed, its height expanded.
	private int offset;
	private int range;
	private boolean laidOut;

	private float downX;
	private float downY;
	private float lastY;
	private boolean dragging;
	private ValueAnimator settleAnimator;

	public DragTopLayout(Context context) {
		this(context, null);
	}

	public DragTopLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * true: drags on the layout move the top view; false: they go to the content only.
	 */
	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (getChildCount() < 2) {
			super.onLayout(changed, left, top, right, bottom);
			return;
		}
		View topView = getChildAt(0);
		View contentView = getChildAt(1);
		int newRange = topView.getMeasuredHeight();
		// Starts expanded, and stays expanded when the top view's height changes.
		if (!laidOut || offset == range) {
			offset = newRange;
		} else if (offset > newRange) {
			offset = newRange;
		}
		range = newRange;
		laidOut = true;
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		topView.layout(paddingLeft, paddingTop + offset - range,
				paddingLeft + topView.getMeasuredWidth(), paddingTop + offset);
		contentView.layout(paddingLeft, paddingTop + offset,
				paddingLeft + contentView.getMeasuredWidth(), paddingTop + offset + contentView.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastY = downY;
			dragging = false;
			stopSettling();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && shouldStartDrag(ev)) {
				dragging = true;
				lastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down no child took: keep the gesture only if it may become a drag.
			downX = ev.getX();
			downY = ev.getY();
			lastY = downY;
			dragging = false;
			stopSettling();
			return touchMode && getChildCount() >= 2;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && shouldStartDrag(ev)) {
				dragging = true;
				lastY = ev.getY();
			}
			if (dragging) {
				float y = ev.getY();
				setOffset(offset + Math.round(y - lastY));
				lastY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				settle(ev.getY() > downY ? range : 0);
			}
			return true;
		}
		return true;
	}

	private boolean shouldStartDrag(MotionEvent ev) {
		if (!touchMode || getChildCount() < 2) {
			return false;
		}
		float dy = ev.getY() - downY;
		float dx = ev.getX() - downX;
		if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return false;
		}
		// Down opens the top view while it is not fully shown; up closes it while any of it shows.
		return dy > 0 ? offset < range : offset > 0;
	}

	private void setOffset(int newOffset) {
		newOffset = Math.max(0, Math.min(range, newOffset));
		int delta = newOffset - offset;
		if (delta == 0) {
			return;
		}
		offset = newOffset;
		getChildAt(0).offsetTopAndBottom(delta);
		getChildAt(1).offsetTopAndBottom(delta);
		invalidate();
	}

	private void settle(int target) {
		stopSettling();
		settleAnimator = ValueAnimator.ofInt(offset, target);
		settleAnimator.setDuration(SETTLE_DURATION);
		settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		settleAnimator.start();
	}

	private void stopSettling() {
		if (settleAnimator != null) {
			settleAnimator.cancel();
			settleAnimator = null;
		}
	}
}
