// Stand-in for the CVFilter image-filter library (me.isming.tools.cvfilter.library): a small working
// replacement. A filter reads a Bitmap and returns a new Bitmap with its colours changed by pixel
// math (a ColorMatrix applied to each pixel), so it works the same whatever draws the Bitmap.
package me.isming.tools.cvfilter.library;

import android.graphics.ColorMatrix;

/**
 * 暖色: more red and yellow, less blue.
 */
public class WarmFilter extends ColorMatrixFilter {

	public WarmFilter() {
		super(new ColorMatrix(new float[] {
				1.1f, 0, 0, 0, 15,
				0, 1.05f, 0, 0, 5,
				0, 0, 0.85f, 0, 0,
				0, 0, 0, 1, 0 }));
	}
}
