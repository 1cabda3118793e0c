/*
 * Tests the personal tab of MainActivity against the backend. loggedInUser adds a user to the
 * store and logs in with the same name and sign kept on the device, post adds a one-photo post,
 * and personalTab opens the tab and waits for the MineFragment view. The tests check the profile
 * and the post grid, that returning to the tab reloads both, and the background change: source
 * dialog, gallery result, crop result, then upload and save. The helpers are static and
 * package-visible.
 */
package com.mimevio.dese.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevio.AppHarness;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.utils.AppContext;
import com.mimevio.utils.UserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendServer;
import backend.Post;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	/**
	 * Set up anew for each test, since JUnit creates a test instance per test method.
	 */
	private final BackendServer backend = AppHarness.backend();

	@After
	public void resetTab() {
		// Puts the plaza tab back as the current main tab after each test.
		AppContext.mainFragmentFlag = StaticIntegerFlags.PlazaFragment;
	}

	/** A user on the backend, logged in on the device with the same name and sign. */
	static User loggedInUser(BackendServer backend, String alias, String sign) {
		User user = new User();
		synchronized (backend.store()) {
			// The id is taken and the user added in one locked block, since backend threads read
			// the store.
			user.userId = backend.store().nextId();
			user.userAlias = alias;
			user.userSign = sign;
			backend.store().users.add(user);
		}
		AppHarness.logIn(String.valueOf(user.userId));
		// The name and sign are saved on the device as well; the tab shows the name saved here, as
		// the rename later in the test shows.
		UserHelper.updateUserName(org.robolectric.RuntimeEnvironment.getApplication(), alias);
		UserHelper.updateUserSign(org.robolectric.RuntimeEnvironment.getApplication(), sign);
		return user;
	}

	/** A post of the user with one photo; returns its id. */
	static int post(BackendServer backend, User user, String content) {
		Post post = new Post();
		Post.Photo photo = new Post.Photo();
		photo.photoUrl = "http://bpf2015.oss-cn-hangzhou.aliyuncs.com/seed-photo-1.png";
		post.photos.add(photo);
		post.content = content;
		post.createTime = System.currentTimeMillis();
		post.userId = user.userId;
		synchronized (backend.store()) {
			post.dynamicId = backend.store().nextId();
			backend.store().posts.add(post);
		}
		return post.dynamicId;
	}

	/** The main screen with the personal tab open. */
	static MainActivity personalTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.main_iconpersonal)).performClick();
		// MineFragment and its view are created after the tab click, so the test polls for both.
		AppHarness.waitFor(() -> main.getMineFragment() != null && main.getMineFragment().getView() != null);
		return main;
	}

	private static TextView text(MainActivity main, int id) {
		return (TextView) main.getMineFragment().getView().findViewById(id);
	}

	@Test
	public void personalTabShowsTheProfileAndPostsAndRefreshesOnReturn() {
		User user = loggedInUser(backend, "阿青", "爱拍照");
		int postId = post(backend, user, "湖边");
		MainActivity main = personalTab();
		GridView grid = (GridView) main.getMineFragment().getView().findViewById(R.id.personal_dynamics);
		AppHarness.waitFor(() -> grid.getChildCount() == 1);
		// Grid cells are 110 dp tall: 110 px at density 1.0, 220 px at density 2.0.
		assertEquals(Math.round(110 * main.getResources().getDisplayMetrics().density), grid.getChildAt(0).getHeight());
		assertEquals("阿青", text(main, R.id.personal_name).getText().toString());
		assertEquals("爱拍照", text(main, R.id.personal_sign).getText().toString());

		// Clicking the grid's only cell opens SquareDetailActivity with the post's id as the int
		// extra "id".
		grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(SquareDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(postId, detail.getIntExtra("id", 0));
		SquareDetailActivity detailScreen = Robolectric.buildActivity(SquareDetailActivity.class, detail).setup().get();
		AppHarness.waitFor(() -> ((TextView) detailScreen.findViewById(R.id.ll_contentView)).getText().toString().contains("湖边"));

		// A new local name and a second post, then leaving the tab and coming back: the grid
		// reloads to two cells and shows the new name.
		UserHelper.updateUserName(main, "阿青青");
		post(backend, user, "山上");
		((RadioButton) main.findViewById(R.id.main_iconplaza)).performClick();
		((RadioButton) main.findViewById(R.id.main_iconpersonal)).performClick();
		AppHarness.waitFor(() -> grid.getChildCount() == 2);
		assertEquals("阿青青", text(main, R.id.personal_name).getText().toString());
	}

	@Test
	public void newBackgroundIsUploadedAndSaved() throws Exception {
		User user = loggedInUser(backend, "阿岚", "");
		MainActivity main = personalTab();
		main.getMineFragment().getView().findViewById(R.id.personal_background).performClick();
		ListView sources = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
		// The dialog's list rows are laid out asynchronously; there are two sources.
		AppHarness.waitFor(() -> sources.getChildCount() == 2);
		sources.performItemClick(sources.getChildAt(1), 1, 1);// 从相册选择

		// the gallery hands back a picture, the crop app writes the cropped one where it was asked to
		byte[] picture = Files.readAllBytes(Paths.get("stubs/backend/objects/seed-photo-2.png"));
		// The gallery is started with request code CHOOSE_PIC, and its result carries the chosen
		// file as a file Uri.
		ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(StaticIntegerFlags.CHOOSE_PIC.flag, gallery.requestCode);
		File chosen = File.createTempFile("chosen", ".png");
		Files.write(chosen.toPath(), picture);
		shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(StaticIntegerFlags.CLIPPING_FLAG.flag, crop.requestCode);
		// The crop request names its output with EXTRA_OUTPUT; the test writes the picture there
		// as a crop app would.
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(Paths.get(out.getPath()), picture);
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

		String url = "http://bpf2015.oss-cn-hangzhou.aliyuncs.com/" + out.getLastPathSegment();
		AppHarness.waitFor(() -> url.equals(UserHelper.getLoginUserInfo(main).getBackGround()));
		assertEquals(url, user.backGround);
		assertArrayEquals(picture, backend.store().getObject("bpf2015.oss-cn-hangzhou.aliyuncs.com/" + out.getLastPathSegment()));
	}
}
