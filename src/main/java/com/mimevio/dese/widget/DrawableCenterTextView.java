/*
 * Lays text out from the left and, when drawing, shifts the canvas right by half of the unused
 * width. This centers a left drawable and its text together. Layout and touch areas stay as the
 * left-aligned TextView computes them.
 */
package com.mimevio.dese.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 左边图标和文字作为一个整体水平居中的 TextView（动态列表的评论、表态、分享按钮）。
 * 文字按左对齐排版，绘制时整体平移到中间。
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context) {
		super(context);
		init();
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Index 0 is the left drawable; top, right and bottom drawables are not counted.
		Drawable left = getCompoundDrawables()[0];
		// The whole text is measured as a single line.
		float bodyWidth = getPaint().measureText(getText().toString());
		if (left != null) {
			bodyWidth += left.getIntrinsicWidth() + getCompoundDrawablePadding();
		}
		int available = getWidth() - getPaddingLeft() - getPaddingRight();
		// For example, width 200 with padding 10 on each side leaves 180. Text of 60 plus a 24 px
		// icon and a 6 px gap is 90, so dx = 45.
		float dx = (available - bodyWidth) / 2;
		// When the content is as wide as the space or wider, it is drawn unshifted so it is not
		// pushed past the right edge.
		if (dx > 0) {
			canvas.save();
			canvas.translate(dx, 0);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
