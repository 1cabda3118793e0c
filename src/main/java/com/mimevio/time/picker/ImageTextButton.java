/*
 * Button that draws an icon bitmap centered at the top and shifts its text down beneath it. The
 * icon comes from a custom "icon" attribute, falling back to the launcher drawable, and setIcon
 * replaces it and redraws.
 */
package com.mimevio.time.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.mimevio.dese.R;

/**
 * 自定义样式按钮
 */
public class ImageTextButton extends Button {
	private final String namespace = "http://www.javaeye.com/custom";
	private Bitmap bitmap;
	private int resourceId = 0;

	public ImageTextButton(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		setClickable(true);
		resourceId = attributeSet.getAttributeResourceValue(namespace, "icon", R.drawable.ic_launcher);
		bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		setTextSize(12);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Shifting right by one halves the free width: a 200px-wide button with a 48px icon gives
		// x = 76.
		int x = (getMeasuredWidth() - this.bitmap.getWidth()) >> 1;
		int y = 0;
		canvas.drawBitmap(bitmap, x, y, null);
		canvas.translate(0, (getMeasuredHeight() >> 1)- (int)this.getTextSize());
		super.onDraw(canvas);
	}

	public void setIcon(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setIcon(int id) {
		this.bitmap = BitmapFactory.decodeResource(getResources(), id);
		invalidate();
	}

}
