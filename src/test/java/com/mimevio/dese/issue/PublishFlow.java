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

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.mimevio.AppHarness;
import com.mimevio.activity.dynamic.ChooseImagesActivity;
import com.mimevio.bean.photoes.ChoosedPhotoes;
import com.mimevio.dese.R;
import com.mimevio.dese.album.AlbumActivity;
import com.mimevio.dese.issue.widget.TouchImageView;
import com.mimevio.images.utils.FixPhotoes;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Circle;
import backend.Store;
import backend.User;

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
		T activity = Robolectric.buildActivity(type, request.intent).setup().get();
		// as Android does for a screen started for a result
		shadowOf(activity).setCallingActivity(from.getComponentName());
		return new ForResult<T>(request, activity);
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

	/** Opens the album's first folder, picks the photos at the given places and returns the editor the album opens. */
	static OperatorActivity chooseInAlbum(AlbumActivity album, int... places) {
		shadowOf((ListView) album.findViewById(R.id.albumList)).performItemClick(0);
		ForResult<ChooseImagesActivity> picker = nextForResult(album, ChooseImagesActivity.class);
		final GridView grid = (GridView) picker.activity.findViewById(R.id.id_gridView);
		AppHarness.waitFor(() -> grid.getAdapter() != null);
		for (int place : places) {
			grid.getAdapter().getView(place, null, grid).findViewById(R.id.id_item_image).performClick();
		}
		picker.activity.findViewById(R.id.createCommunity).performClick();
		picker.returnTo(album);
		return next(album, OperatorActivity.class);
	}

	/** Loads the sticker list and puts the first sticker on the editor's first photo; returns it. */
	static TouchImageView addSticker(OperatorActivity editor) {
		return addSticker(editor, 0);
	}

	/** The same with the sticker at the given place; returns the sticker on the photo, or null. */
	static TouchImageView addSticker(OperatorActivity editor, final int place) {
		final RecyclerView stickers = (RecyclerView) editor.findViewById(R.id.paperGalleryView);
		AppHarness.waitFor(() -> stickers.getAdapter() != null && stickers.getAdapter().getItemCount() > place);
		editor.findViewById(R.id.paperView).performClick();
		ShadowLooper.idleMainLooper();
		stickers.findViewHolderForAdapterPosition(place).itemView.performClick();
		ShadowLooper.idleMainLooper();
		return find((ViewGroup) editor.findViewById(R.id.viewpager), TouchImageView.class);
	}

	/** A new user in the backend stand-in. */
	static int newUser(String alias) {
		Store store = AppHarness.backend().store();
		synchronized (store) {
			User user = new User();
			user.userId = store.nextId();
			user.userAlias = alias;
			store.users.add(user);
			return user.userId;
		}
	}

	/** A new open circle in the backend stand-in with the user as its owner. */
	static Circle newCircle(int owner) {
		Store store = AppHarness.backend().store();
		synchronized (store) {
			Circle circle = new Circle();
			circle.id = store.nextId();
			circle.circleName = "圈" + circle.id;
			circle.circleType = 1;
			circle.ownerUserId = owner;
			circle.memberIds.add(owner);
			store.circles.add(circle);
			return circle;
		}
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
