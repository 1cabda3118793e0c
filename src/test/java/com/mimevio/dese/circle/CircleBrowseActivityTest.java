/*
 * Tests the circle browse screen a non-member sees: its header, paging of the circle's posts 20 at
 * a time, pull to refresh, the logo popup and joining. Each test writes users, a circle and posts
 * into the backend's store through CircleData, logs a user in with AppHarness and builds the
 * screen from the Intent browse makes. EndpointOutage makes the posts endpoint fail to check that
 * a page whose load failed is asked for again. A secret circle (type 2) refuses a join from this
 * screen, while an open one (type 1) adds the user and moves to the joined home.
 */
package com.mimevio.dese.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimevio.AppHarness;
import com.mimevio.dese.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Circle;
import backend.EndpointOutage;

@RunWith(RobolectricTestRunner.class)
public class CircleBrowseActivityTest {

	@BeforeClass
	public static void startBackend() {
		AppHarness.backend();
	}

	/** The browse screen's Intent, with the extras it reads. */
	static Intent browse(Circle circle) {
		// The id goes as a string, and the keys are the ones the screen reads.
		return new Intent().putExtra("id", String.valueOf(circle.id)).putExtra("circleTitle", circle.circleName)
				.putExtra("circleDesc", circle.circleDesc).putExtra("circleLog", circle.logoPhotoUrl)
				.putExtra("backGroundUrl", circle.backgroundUrl);
	}

	static String text(CircleBrowseActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void browseShowsTheCircleAndItsPostsThenJoins() throws Exception {
		int owner = CircleData.newUser("主");
		int visitor = CircleData.newUser("客");
		// An open circle with no admins; the visitor is not a member.
		Circle circle = CircleData.newCircle(1, owner, new Integer[0]);
		// 25 posts make a first page of 20 and a second of 5.
		CircleData.newPosts(circle, owner, 25);
		AppHarness.logIn(String.valueOf(visitor));
		CircleBrowseActivity browse = Robolectric.buildActivity(CircleBrowseActivity.class, browse(circle)).setup().get();
		RecyclerView list = (RecyclerView) browse.findViewById(R.id.circleinfo_recycler);
		// The first page holds 20 rows, and the second tag view shows once the circle's info has
		// arrived.
		AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20
				&& browse.findViewById(R.id.circletag2).getVisibility() == View.VISIBLE);
		assertEquals(circle.circleName, text(browse, R.id.title));
		assertEquals(circle.circleDesc, text(browse, R.id.title_info));
		// CircleData gives each circle the same two tags, and this view shows the second.
		assertEquals("乙", text(browse, R.id.circletag2));
		assertEquals(View.GONE, browse.findViewById(R.id.nodatayet).getVisibility());

		// Scrolling far past the end starts loading the next page, taking the count from 20 to 25.
		list.scrollBy(0, 100000);
		AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 25);
		// Another load finds nothing more and the screen says so in a toast.
		list.scrollBy(0, 100000);
		AppHarness.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// A refresh reloads from the first page, so the list drops back to 20.
		ContentFragmentTest.pull((SwipeRefreshLayout) browse.findViewById(R.id.circleinfo_swipe));
		AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 20);

		browse.findViewById(R.id.circleLogPhoto).performClick();
		PopupWindow logo = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(logo.isShowing());
		// Tapping the large image closes the popup.
		logo.getContentView().findViewById(R.id.bigImage).performClick();
		assertTrue(!logo.isShowing());

		// Joining an open circle adds the visitor, shows the success toast, finishes this screen
		// and opens the joined home with the id and title extras.
		browse.findViewById(R.id.addCircle).performClick();
		AppHarness.waitFor(() -> browse.isFinishing());
		assertTrue(circle.memberIds.contains(visitor));
		assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
		Intent home = shadowOf(browse).getNextStartedActivity();
		assertEquals(CircleJoinedActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(String.valueOf(circle.id), home.getStringExtra("id"));
		assertEquals(circle.circleName, home.getStringExtra("title"));
	}

	@Test
	public void aPageThatFailedToLoadIsAskedForAgain() {
		int owner = CircleData.newUser("主");
		Circle circle = CircleData.newCircle(1, owner, new Integer[0]);
		// 45 posts give pages of 20, 20 and 5, so a second full page can be checked for.
		CircleData.newPosts(circle, owner, 45);
		CircleBrowseActivity browse = Robolectric.buildActivity(CircleBrowseActivity.class, browse(circle)).setup().get();
		RecyclerView list = (RecyclerView) browse.findViewById(R.id.circleinfo_recycler);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) browse.findViewById(R.id.circleinfo_swipe);
		AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
		// From here the posts endpoint fails, so the next page request gets no usable answer.
		EndpointOutage.fail(AppHarness.backend(), "/circle/dynamic");
		try {
			list.scrollBy(0, 100000);
			// The load starts at once, shown by the refresh indicator, which stops when the failed
			// answer has been handled.
			assertTrue(swipe.isRefreshing());
			AppHarness.waitFor(() -> !swipe.isRefreshing());
		} finally {
			// Restored in finally so no later test meets a failing endpoint.
			EndpointOutage.restore(AppHarness.backend());
		}
		// Scrolling back and down again triggers load-more anew; 40 rows show the same second page
		// was asked for again, neither skipped nor added twice.
		list.scrollBy(0, -500);
		list.scrollBy(0, 100000);
		AppHarness.waitFor(() -> list.getAdapter().getItemCount() > 20);
		assertEquals(40, list.getAdapter().getItemCount());
	}

	@Test
	public void aSecretCircleCannotBeJoinedFromBrowsing() {
		int owner = CircleData.newUser("主");
		int visitor = CircleData.newUser("客");
		// A secret circle with no posts, so the empty view shows once loading ends.
		Circle circle = CircleData.newCircle(2, owner, new Integer[0]);
		AppHarness.logIn(String.valueOf(visitor));
		CircleBrowseActivity browse = Robolectric.buildActivity(CircleBrowseActivity.class, browse(circle)).setup().get();
		AppHarness.waitFor(() -> browse.findViewById(R.id.nodatayet).getVisibility() == View.VISIBLE
				&& browse.findViewById(R.id.loading).getVisibility() == View.GONE);
		// The join is refused with a toast; the screen stays open and the visitor is not added.
		browse.findViewById(R.id.addCircle).performClick();
		AppHarness.waitFor(() -> "私密平方只能凭邀请码加入".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!browse.isFinishing());
		assertTrue(!circle.memberIds.contains(visitor));
	}
}
