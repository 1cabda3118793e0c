// Stand-in for the CVFilter image-filter library (me.isming.tools.cvfilter.library): a small working
// replacement. A filter reads a Bitmap and returns a new Bitmap with its colours changed by pixel
// math (a ColorMatrix applied to each pixel), so it works the same whatever draws the Bitmap.
package me.isming.tools.cvfilter.library;

import android.graphics.Bitmap;

public interface ICVFilter {

	/**
	 * Returns a new ARGB_8888 Bitmap of the same size: src with this filter applied. src is left
	 * unchanged.
	 */
	Bitmap filter(Bitmap src);
}
