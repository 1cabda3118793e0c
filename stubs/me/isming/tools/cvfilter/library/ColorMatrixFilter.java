// Stand-in for the CVFilter image-filter library (me.isming.tools.cvfilter.library): a small working
// replacement. A filter reads a Bitmap and returns a new Bitmap with its colours changed by pixel
// math (a ColorMatrix applied to each pixel), so it works the same whatever draws the Bitmap.
package me.isming.tools.cvfilter.library;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;

/**
 * Applies a 4x5 ColorMatrix to every pixel: each of R, G, B, A becomes the row's weighted sum of
 * the four plus the row's offset (0-255), clamped to 0-255.
 */
public class ColorMatrixFilter implements ICVFilter {

	private final float[] m;

	public ColorMatrixFilter(ColorMatrix matrix) {
		m = matrix.getArray().clone();
	}

	@Override
	public Bitmap filter(Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		int[] row = new int[width];
		for (int y = 0; y < height; y++) {
			src.getPixels(row, 0, width, 0, y, width, 1);
			for (int x = 0; x < width; x++) {
				row[x] = filterPixel(row[x], x, y, width, height);
			}
			out.setPixels(row, 0, width, 0, y, width, 1);
		}
		return out;
	}

	/**
	 * The new colour of the pixel at (x, y); here the matrix alone decides it.
	 */
	protected int filterPixel(int color, int x, int y, int width, int height) {
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		int a = Color.alpha(color);
		return Color.argb(
				clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]),
				clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]),
				clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]),
				clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]));
	}

	protected static int clamp(float value) {
		if (value < 0) {
			return 0;
		}
		if (value > 255) {
			return 255;
		}
		return Math.round(value);
	}
}
