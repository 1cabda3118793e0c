// Stand-in for the CVFilter image-filter library (me.isming.tools.cvfilter.library): a small working
// replacement. A filter reads a Bitmap and returns a new Bitmap with its colours changed by pixel
// math (a ColorMatrix applied to each pixel), so it works the same whatever draws the Bitmap.
package me.isming.tools.cvfilter.library;

import android.graphics.ColorMatrix;

/**
 * 冷色: more blue, less red.
 */
public class CoolFilter extends ColorMatrixFilter {

	public CoolFilter() {
		super(new ColorMatrix(new float[] {
				0.9f, 0, 0, 0, 0,
				0, 1.0f, 0, 0, 5,
				0, 0, 1.15f, 0, 15,
				0, 0, 0, 1, 0 }));
	}
}
