/*
 * Draws 27 labels, one in each equal horizontal band of the view's height, and maps the touch Y to
 * a band. A press or move reports a band only when it differs from selectIndex, so sliding within
 * one band fires once. Any other action resets selectIndex and reports the release.
 */
package com.mimevio.activity.area.assort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条："热门"和 A-Z 竖排；手指按住或滑过一个字母时回调它，抬起时回调 onTouchAssortUP
 */
public class AssortView extends View {

	public interface OnTouchAssortListener {
		void onTouchAssortListener(String str);

		void onTouchAssortUP();
	}

	private static final String[] ASSORT = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchAssortListener onTouch;
	/**
	 * -1 means no band is held, so the first touch always reports.
	 */
	private int selectIndex = -1;

	public AssortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#3CC48D"));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchAssortListener(OnTouchAssortListener onTouch) {
		this.onTouch = onTouch;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemHeight = (float) getHeight() / ASSORT.length;
		for (int i = 0; i < ASSORT.length; i++) {
			// The baseline sits a quarter band above each band's bottom; with a height of 540 each
			// band is 20, so "A" is drawn at y 35.
			canvas.drawText(ASSORT[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, with height 540 and y 30: 30/540*27 = 1.5, truncated to 1, which is "A". A
		// y past the height gives 27 or more and is ignored below.
		int index = (int) (event.getY() / getHeight() * ASSORT.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index >= 0 && index < ASSORT.length && index != selectIndex) {
				selectIndex = index;
				if (onTouch != null) {
					onTouch.onTouchAssortListener(ASSORT[index]);
				}
			}
			break;
		default:
			selectIndex = -1;
			if (onTouch != null) {
				onTouch.onTouchAssortUP();
			}
			break;
		}
		// Consumes every event so that moves and the release keep arriving.
		return true;
	}
}
