/*
 * Tests the home screen a member sees for a circle: the header with the user's role, the tab host
 * with its floating publish menu, and changing the header background. Each test seeds users and a
 * circle through CircleData, and openHome logs a user in and waits until the three tabs and the
 * circle's details have loaded. The publish buttons start the album or the secret-circle screen
 * and set MainActivity.ISSUE_FLAG. The background change plays the source dialog, the gallery and
 * the crop, then checks the URL the backend stored and the uploaded object, and finally that a
 * failing save keeps the old URL and shows a failure toast.
 */
package com.mimevio.dese.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.mimevio.AppHarness;
import com.mimevio.bean.dynamic.PublishCircleBean;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.album.AlbumActivity;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.dese.utils.StaticStringFlags;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Circle;
import backend.EndpointOutage;

@RunWith(RobolectricTestRunner.class)
public class CircleJoinedActivityTest {

	@BeforeClass
	public static void startBackend() {
		AppHarness.backend();
	}

	private static String text(CircleJoinedActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTheCircleTheRoleAndTheTabs() {
		int owner = CircleData.newUser("主");
		int admin = CircleData.newUser("管");
		// The second user is listed as an admin, which gives the logged-in user role 2 on this
		// home.
		Circle circle = CircleData.newCircle(1, owner, new Integer[] { admin });
		circle.backgroundUrl = CircleData.PHOTO;
		CircleJoinedActivity home = CircleData.openHome(circle, admin);

		// myRoleId is static, so it holds the value left by the home opened last.
		assertEquals(2, CircleJoinedActivity.myRoleId);
		assertEquals(circle.circleName, text(home, R.id.circlejoined_title));
		assertEquals(circle.circleDesc, text(home, R.id.circlejoined_title_info));
		assertEquals("乙", text(home, R.id.circlejoined_circletag2));
		// The circle has only two tags, so the third tag view is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.circlejoined_circletag3).getVisibility());
		View header = home.findViewById(R.id.circlejoined_firstCircleView);
		// The header image arrives asynchronously; the wait ends once a bitmap 64 pixels wide is
		// set as the background.
		AppHarness.waitFor(() -> header.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) header.getBackground()).getBitmap().getWidth() == 64);

		home.findViewById(R.id.circlejoined_circleLogPhoto).performClick();
		PopupWindow logo = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(logo.isShowing());
		logo.getContentView().findViewById(R.id.bigImage).performClick();
		assertTrue(!logo.isShowing());

		TabHost tabs = (TabHost) home.findViewById(R.id.circlejoined_tabhost);
		FloatingActionsMenu menu = (FloatingActionsMenu) home.findViewById(R.id.multiple_actions);
		// The floating menu shows only on the first tab: tabs 1 and 2 hide it and going back to
		// tab 0 shows it again.
		assertEquals(View.VISIBLE, menu.getVisibility());
		tabs.setCurrentTab(1);
		assertEquals(View.GONE, menu.getVisibility());
		tabs.setCurrentTab(2);
		assertEquals(View.GONE, menu.getVisibility());
		tabs.setCurrentTab(0);
		assertEquals(View.VISIBLE, menu.getVisibility());
	}

	@Test
	public void floatingMenuPublishesIntoThisCircle() {
		int owner = CircleData.newUser("主");
		Circle circle = CircleData.newCircle(1, owner, new Integer[0]);
		CircleJoinedActivity home = CircleData.openHome(circle, owner);
		FloatingActionsMenu menu = (FloatingActionsMenu) home.findViewById(R.id.multiple_actions);
		View shadow = home.findViewById(R.id.circlejoin_shadow);
		// Expanding the menu shows the dimming shadow view; tapping an action hides it again.
		menu.expand();
		assertEquals(View.VISIBLE, shadow.getVisibility());

		// action_b starts the album with ISSUE_TAG set and a PublishCircleBean holding this
		// circle's id as a string.
		home.findViewById(R.id.action_b).performClick();
		assertEquals(View.GONE, shadow.getVisibility());
		Intent album = shadowOf(home).getNextStartedActivity();
		assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
		assertEquals(StaticIntegerFlags.ISSUE_TAG.flag, MainActivity.ISSUE_FLAG);
		PublishCircleBean bean = (PublishCircleBean) album.getSerializableExtra(StaticStringFlags.PublishCircleBean.flag);
		assertEquals(String.valueOf(circle.id), bean.getId());

		// action_a does the same with ISSUE_LIGHTER; action_c opens the secret-circle screen
		// instead.
		home.findViewById(R.id.action_a).performClick();
		assertEquals(StaticIntegerFlags.ISSUE_LIGHTER.flag, MainActivity.ISSUE_FLAG);
		assertNotNull(shadowOf(home).getNextStartedActivity().getSerializableExtra(StaticStringFlags.PublishCircleBean.flag));
		home.findViewById(R.id.action_c).performClick();
		assertEquals(SecretCircleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** Picks a new header background from the gallery; returns the name of the cropped file. */
	private static String changeBackground(CircleJoinedActivity home) throws Exception {
		// Tapping the header opens a source choice; index 1 is selected and confirmed, which asks
		// for a gallery pick that CircleData then answers along with the crop.
		home.findViewById(R.id.circlejoined_firstCircleView).performClick();
		MaterialDialog source = (MaterialDialog) ShadowDialog.getLatestDialog();
		source.setSelectedIndex(1);
		source.getActionButton(DialogAction.POSITIVE).performClick();
		return CircleData.playGalleryAndCrop(home);
	}

	@Test
	public void ownerChangesTheBackground() throws Exception {
		int owner = CircleData.newUser("主");
		Circle circle = CircleData.newCircle(1, owner, new Integer[0]);
		// Set before the home opens so the picture flow finds external storage mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CircleJoinedActivity home = CircleData.openHome(circle, owner);

		String name = changeBackground(home);
		// The expected URL is the fixed prefix joined with the cropped file's name; the store's
		// key below is the same without the scheme.
		String url = "http://bpf2015.oss-cn-hangzhou.aliyuncs.com/" + name;
		// The backend records the new URL on the circle once the upload and the save have gone
		// through.
		AppHarness.waitFor(() -> url.equals(circle.backgroundUrl));
		// the screen has handled that answer before the next change picks its endpoint
		CircleData.waitForReplies();
		// The uploaded picture is kept in the store under that key.
		assertNotNull(CircleData.store().getObject("bpf2015.oss-cn-hangzhou.aliyuncs.com/" + name));

		// the circle has a background now: the next one replaces it, and a failure to store it is shown
		EndpointOutage.fail(AppHarness.backend(), "/circle/background/modify");
		// With the modify endpoint failing, the screen shows its request-failure string in a
		// toast.
		try {
			changeBackground(home);
			AppHarness.waitFor(() -> home.getString(R.string.request_faith).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			EndpointOutage.restore(AppHarness.backend());
		}
		// The failed change leaves the first URL in place.
		assertEquals(url, circle.backgroundUrl);
	}
}
