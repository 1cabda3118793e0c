package com.mimevio.dese.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.mimevio.AppHarness;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.dese.utils.CropHelper;
import com.mimevio.utils.Const;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import backend.Circle;
import backend.Post;
import backend.Store;
import backend.User;

/** Test data put straight into the backend stand-in: users, circles, posts. */
final class CircleData {

	static final String PHOTO = "http://bpf2015.oss-cn-hangzhou.aliyuncs.com/seed-photo-1.png";

	private CircleData() {
	}

	static Store store() {
		return AppHarness.backend().store();
	}

	static int newUser(String alias) {
		Store store = store();
		synchronized (store) {
			User user = new User();
			user.userId = store.nextId();
			user.userAlias = alias;
			store.users.add(user);
			return user.userId;
		}
	}

	/** An open circle (type 1) or a secret one (2) with its owner, admins and plain members. */
	static Circle newCircle(int circleType, int owner, Integer[] admins, Integer... members) {
		Store store = store();
		synchronized (store) {
			Circle circle = new Circle();
			circle.id = store.nextId();
			circle.circleName = "圈" + circle.id;
			circle.circleDesc = "宣言" + circle.id;
			circle.logoPhotoUrl = PHOTO;
			circle.circleType = circleType;
			circle.ownerUserId = owner;
			circle.adminIds.addAll(Arrays.asList(admins));
			circle.memberIds.add(owner);
			circle.memberIds.addAll(Arrays.asList(admins));
			circle.memberIds.addAll(Arrays.asList(members));
			circle.tags.addAll(Arrays.asList("甲", "乙"));
			store.circles.add(circle);
			return circle;
		}
	}

	/** n posts of the user in the circle, the last one the newest. */
	static void newPosts(Circle circle, int userId, int n) {
		Store store = store();
		synchronized (store) {
			for (int i = 0; i < n; i++) {
				Post post = new Post();
				post.dynamicId = store.nextId();
				post.userId = userId;
				post.content = "帖子" + i;
				post.createTime = 1760000000000L + i;
				Post.Photo photo = new Post.Photo();
				photo.photoUrl = PHOTO;
				post.photos.add(photo);
				post.circleIds.add(circle.id);
				store.posts.add(post);
			}
		}
	}

	/** The circle home's Intent, with the extras its callers put. */
	static Intent home(Circle circle) {
		return new Intent().putExtra("id", String.valueOf(circle.id)).putExtra("title", circle.circleName)
				.putExtra("circleLog", circle.logoPhotoUrl);
	}

	/** A plain member joins, as the backend records it (with its join notice). */
	static void join(Circle circle, int userId, long time) {
		Store store = store();
		synchronized (store) {
			circle.memberIds.add(userId);
			Circle.Notice notice = new Circle.Notice();
			notice.id = store.nextId();
			notice.userId = userId;
			notice.time = time;
			circle.notices.add(notice);
		}
	}

	/** Logs the user in and opens the circle's home; returns it once its tabs and info are there. */
	static CircleJoinedActivity openHome(Circle circle, int userId) {
		return homeController(circle, userId).get();
	}

	static ActivityController<CircleJoinedActivity> homeController(Circle circle, int userId) {
		AppHarness.logIn(String.valueOf(userId));
		ActivityController<CircleJoinedActivity> controller = Robolectric.buildActivity(CircleJoinedActivity.class, home(circle)).setup();
		CircleJoinedActivity home = controller.get();
		AppHarness.waitFor(() -> home.getSupportFragmentManager().getFragments().size() == 3 && home.getCircleDetailBean() != null);
		return controller;
	}

	/** Waits until the requests sent so far have been answered and handled: the app's requests run one at a time, in order. */
	static void waitForReplies() {
		boolean[] answered = { false };
		NetService.getInstance().requestSquareRoleData(new Handler(msg -> {
			answered[0] = true;
			return true;
		}), 0, 0, RuntimeEnvironment.getApplication());
		AppHarness.waitFor(() -> answered[0]);
	}

	static <T extends Fragment> T tab(CircleJoinedActivity home, Class<T> type) {
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError(type);
	}

	/**
	 * Plays the gallery and the crop screen for an activity that asked for a picture: the gallery
	 * answers with a file, the crop writes the file the app named. Returns the cropped file's name.
	 */
	static String playGalleryAndCrop(Activity activity) throws IOException {
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picked = new File(activity.getCacheDir(), "picked.png");
		write(picked);
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(CropHelper.photoUri, crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		write(new File(Const.ACT_CREATE_PIC_PATH, CropHelper.photoName));
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
		return CropHelper.photoName;
	}

	private static void write(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		}
	}
}
