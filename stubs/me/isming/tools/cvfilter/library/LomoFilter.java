// Stand-in for the CVFilter image-filter library (me.isming.tools.cvfilter.library): a small working
// replacement. A filter reads a Bitmap and returns a new Bitmap with its colours changed by pixel
// math (a ColorMatrix applied to each pixel), so it works the same whatever draws the Bitmap.
package me.isming.tools.cvfilter.library;

import android.graphics.Color;
import android.graphics.ColorMatrix;

/**
 * LOMO: stronger contrast and colour, and corners darkened towards the edges (a vignette).
 */
public class LomoFilter extends ColorMatrixFilter {

	// How dark the far corners get: 0 none, 1 black.
	private static final float VIGNETTE = 0.6f;

	public LomoFilter() {
		super(lomoMatrix());
	}

	private static ColorMatrix lomoMatrix() {
		float contrast = 1.3f;
		float shift = 128 * (1 - contrast);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(1.3f);
		matrix.postConcat(new ColorMatrix(new float[] {
				contrast, 0, 0, 0, shift,
				0, contrast, 0, 0, shift,
				0, 0, contrast, 0, shift,
				0, 0, 0, 1, 0 }));
		return matrix;
	}

	@Override
	protected int filterPixel(int color, int x, int y, int width, int height) {
		int c = super.filterPixel(color, x, y, width, height);
		float dx = (x + 0.5f) / width - 0.5f;
		float dy = (y + 0.5f) / height - 0.5f;
		// 0 in the centre, 1 in the corners.
		float distance = (dx * dx + dy * dy) * 2;
		float scale = 1 - VIGNETTE * distance;
		return Color.argb(Color.alpha(c), clamp(Color.red(c) * scale), clamp(Color.green(c) * scale),
				clamp(Color.blue(c) * scale));
	}
}
