/*
 * Draws a vertical picker from an adapter. onMeasure asks for visibleItems rows of 40 dp. onDraw
 * highlights the middle row and draws the items around the current one, shifted by the drag
 * offset. onTouchEvent turns finger movement into setCurrentItem calls; that method clamps the
 * index and notifies the listeners.
 */
package com.mimevio.widget.locationPopWindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示 visibleItems 行，中间一行为当前项；上下拖动换项，每次换项通知 OnWheelChangedListener
 */
public class WheelView extends View {

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private int itemHeight;
	private float lastY;
	private float scrollOffset;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private Paint centerPaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		centerPaint.setColor(0x333CC48D);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// The index is clamped to 0..count-1, so setCurrentItem(99) on 12 items selects 11.
		// Listeners fire only when the index really changes, receiving the old and new values.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: with visibleItems 5, half is 2, the highlight spans 2h to 3h, and items
		// currentItem-2 to currentItem+2 are drawn in rows 0 to 4.
		int half = visibleItems / 2;
		canvas.drawRect(0, half * itemHeight, getWidth(), (half + 1) * itemHeight, centerPaint);
		if (viewAdapter == null) {
			return;
		}
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= viewAdapter.getItemsCount()) {
				continue;
			}
			View item = viewAdapter.getItem(index, null, null);
			item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, getWidth(), itemHeight);
			canvas.save();
			canvas.translate(0, (half + i) * itemHeight + scrollOffset);
			item.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// 拖过半行就换项，手指向上拖为下一项
			while (scrollOffset <= -itemHeight / 2 && currentItem < viewAdapter.getItemsCount() - 1) {
				scrollOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			while (scrollOffset >= itemHeight / 2 && currentItem > 0) {
				scrollOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			invalidate();
			break;
		default:
			// Up, cancel and any other action drop the leftover offset, so the current item snaps
			// back to the middle row.
			scrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
