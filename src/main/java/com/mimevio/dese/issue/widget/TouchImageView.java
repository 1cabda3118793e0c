/*
 * An image layer whose bitmap is placed only by a Matrix that touch gestures change: one finger
 * translates it, and two fingers scale it around their midpoint. The last point and the last
 * finger spread are kept between events, so each move applies only the change since the previous
 * event. CreatNewPhoto draws the view as it currently stands.
 */
package com.mimevio.dese.issue.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 贴纸图层：贴纸画在左上角，一根手指拖动，两根手指缩放。CreatNewPhoto() 按本控件的大小画出这一层
 * （贴纸以外透明），发布前叠到图片上。
 */
public class TouchImageView extends ImageView {

	private Matrix matrix = new Matrix();
	private float lastX, lastY;
	/** 两指间的距离，单指时为 0 */
	private float lastDistance;

	public TouchImageView(Context context, Bitmap bitmap) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		setImageBitmap(bitmap);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				float distance = distance(event);
				// Zero after a finger lifts, so the first two-finger move after that only records
				// the spread and never divides by zero.
				if (lastDistance > 0) {
					// The ratio of the new spread to the old one; e.g. fingers moving from 100 to
					// 150 px apart scale by 1.5 around their midpoint.
					float scale = distance / lastDistance;
					matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				}
				lastDistance = distance;
			} else {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			setImageMatrix(matrix);
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 留下的那根手指接着拖动
			int stay = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stay);
			lastY = event.getY(stay);
			lastDistance = 0;
			break;
		default:
			break;
		}
		// Consumes every event so the view keeps getting the rest of the gesture.
		return true;
	}

	private float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * 贴纸图层：和本控件一样大的图，贴纸在它现在的位置和大小
	 */
	public Bitmap CreatNewPhoto() {
		Bitmap layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(layer));
		return layer;
	}
}
