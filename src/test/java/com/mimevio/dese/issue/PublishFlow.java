package com.mimevio.dese.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.mimevio.bean.photoes.ChoosedPhotoes;
import com.mimevio.images.utils.FixPhotoes;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Test helpers for the publishing screens: photos on the device, and following the app from screen to screen. */
final class PublishFlow {

	private PublishFlow() {
	}

	/** A 100x100 photo of one colour in the pictures folder of external storage. */
	static File picture(String folder, String name, int color) throws Exception {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** The photos as the album hands them to the editor. */
	static FixPhotoes photoes(File... files) {
		List<ChoosedPhotoes> list = new ArrayList<ChoosedPhotoes>();
		for (File file : files) {
			ChoosedPhotoes photo = new ChoosedPhotoes();
			photo.setChocedDir(file.getParent() + "/");
			photo.setImageName(file.getName());
			photo.setImagePath(file.getPath());
			list.add(photo);
		}
		FixPhotoes bean = new FixPhotoes();
		bean.setFixPhotoes(list);
		return bean;
	}

	/** The editor as the album opens it. */
	static OperatorActivity editor(File... files) {
		return Robolectric.buildActivity(OperatorActivity.class, new Intent().putExtra("bean", photoes(files))).setup().get();
	}

	/** The screen the given one started last, started as Android would; it must be of the given class. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A screen started for a result, with the intent that started it. */
	static final class ForResult<T extends Activity> {
		final ShadowActivity.IntentForResult request;
		final T activity;

		ForResult(ShadowActivity.IntentForResult request, T activity) {
			this.request = request;
			this.activity = activity;
		}

		/** Hands the finished screen's result back to the caller. */
		void returnTo(Activity caller) {
			assertEquals(true, activity.isFinishing());
			shadowOf(caller).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		}
	}

	static <T extends Activity> ForResult<T> nextForResult(Activity from, Class<T> type) {
		ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull("nothing started", request);
		assertEquals(type.getName(), request.intent.getComponent().getClassName());
		return new ForResult<T>(request, Robolectric.buildActivity(type, request.intent).setup().get());
	}

	/** The first view of the given type in a view tree, or null. */
	static <T extends View> T find(ViewGroup root, Class<T> type) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof ViewGroup) {
				T found = find((ViewGroup) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The colour at (x, y) of an image file. */
	static int pixel(String path, int x, int y) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		assertNotNull(path, bitmap);
		return bitmap.getPixel(x, y);
	}

	static boolean isGray(int color) {
		return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
	}
}
