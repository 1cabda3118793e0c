// Stand-in for the CVFilter image-filter library (me.isming.tools.cvfilter.library): a small working
// replacement. A filter reads a Bitmap and returns a new Bitmap with its colours changed by pixel
// math (a ColorMatrix applied to each pixel), so it works the same whatever draws the Bitmap.
package me.isming.tools.cvfilter.library;

import android.graphics.ColorMatrix;

/**
 * 黑白: no colour left, only the brightness of each pixel.
 */
public class GrayFilter extends ColorMatrixFilter {

	public GrayFilter() {
		super(grayMatrix());
	}

	private static ColorMatrix grayMatrix() {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		return matrix;
	}
}
