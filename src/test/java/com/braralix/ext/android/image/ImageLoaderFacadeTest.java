/*
 * Robolectric tests for ImageLoaderFacade.refreshImage. A blank URL must show the placeholder
 * resource. A served picture must be saved into the given cache folder, and a later call must show
 * that saved copy even after the server's copy changes. The backend's object store serves the
 * pictures, and native graphics mode decodes the real PNG bytes, so the tests can check decoded
 * widths.
 */
package com.braralix.ext.android.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.braralix.ext.android.image.loader.ImageLoaderFacade;
import com.mimevio.AppHarness;
import com.mimevio.dese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderFacadeTest {

	private static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank bitmap of the given size is enough, because the tests tell images apart only by
		// decoded width.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static int loadedWidth(ImageView view) {
		Drawable d = view.getDrawable();
		// -1 stands for a drawable that is not a BitmapDrawable, so the waits keep polling until
		// the loaded bitmap is set.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	@Test
	public void blankUrlShowsPlaceholder() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// A single space checks that a whitespace-only URL, not only an empty one, gets the
		// placeholder.
		new ImageLoaderFacade().refreshImage(" ", view, 0, 0, R.drawable.loading_icon, "/tmp");
		assertEquals(R.drawable.loading_icon, shadowOf(view.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void loadsServedPictureThenTakesItFromDiskCache() {
		BackendServer backend = AppHarness.backend();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		String cacheDir = new File(context.getCacheDir(), "images").getPath();
		backend.store().putObject("pics.example.com/p1.png", png(12, 8));

		final ImageView first = new ImageView(context);
		new ImageLoaderFacade().refreshImage("http://pics.example.com/p1.png", first, 0, 0, R.drawable.loading_icon, cacheDir);
		AppHarness.waitFor(() -> loadedWidth(first) == 12);
		// The cached file is expected under the URL's last path segment inside the cache folder.
		assertTrue(new File(cacheDir, "p1.png").exists());

		// the server's copy changes; the next call still shows the cached one
		backend.store().putObject("pics.example.com/p1.png", png(30, 30));
		final ImageView second = new ImageView(context);
		new ImageLoaderFacade().refreshImage("http://pics.example.com/p1.png", second, 0, 0, R.drawable.loading_icon, cacheDir);
		// 12 is the width of the first PNG, while the server now holds a 30-pixel-wide one, so a
		// width of 12 shows the disk copy was used.
		AppHarness.waitFor(() -> loadedWidth(second) == 12);
	}
}
