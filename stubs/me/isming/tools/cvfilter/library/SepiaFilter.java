// Stand-in for the CVFilter image-filter library (me.isming.tools.cvfilter.library): a small working
// replacement. A filter reads a Bitmap and returns a new Bitmap with its colours changed by pixel
// math (a ColorMatrix applied to each pixel), so it works the same whatever draws the Bitmap.
package me.isming.tools.cvfilter.library;

import android.graphics.ColorMatrix;

/**
 * 怀旧: brown old-photo tones.
 */
public class SepiaFilter extends ColorMatrixFilter {

	public SepiaFilter() {
		super(new ColorMatrix(new float[] {
				0.393f, 0.769f, 0.189f, 0, 0,
				0.349f, 0.686f, 0.168f, 0, 0,
				0.272f, 0.534f, 0.131f, 0, 0,
				0, 0, 0, 1, 0 }));
	}
}
