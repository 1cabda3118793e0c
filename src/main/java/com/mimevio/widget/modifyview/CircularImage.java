/*
 * Clips the normal ImageView drawing to a circle that is rebuilt from the current size on each
 * draw.
 */
package com.mimevio.widget.modifyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形的 ImageView（头像）：只画出以 View 中心为圆心、短边为直径的圆内部分
 */
public class CircularImage extends ImageView {

	private final Path clipPath = new Path();

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		clipPath.reset();
		// Example: a 100x60 view gives centre (50,30) and radius 30, so the circle touches the top
		// and bottom edges and the strips at the sides are not drawn.
		clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		// Restoring to the saved count removes the clip before anything else draws on the canvas.
		canvas.restoreToCount(save);
	}
}
