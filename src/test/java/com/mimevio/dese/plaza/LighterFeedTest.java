/*
 * Runs the main activity under Robolectric, switches to the tab whose list is
 * plaza_liangdian_recycler, and checks which posts that list shows and how it pages. Each test
 * adds posts to the harness backend's store through PlazaPosts, which records them so the @After
 * hook removes exactly those again. Tests wait on the adapter's row count through
 * PlazaPosts.feedWithRows before they read any row. The second test uses FeedOnce to give the next
 * lighter page request a null answer, then detaches and reattaches the fragment to check where
 * paging starts.
 */
package com.mimevio.dese.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mimevio.AppHarness;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.plaza.childfragment.LiangDianFragment;
import com.mimevio.dese.trend.SquareData;
import com.zfeng.swiperefreshload.SwipeRefreshLoadLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.FeedOnce;
import backend.Post;

@RunWith(RobolectricTestRunner.class)
public class LighterFeedTest {

	/**
	 * JUnit builds a new test instance for each method, so each test gets its own record of added
	 * posts.
	 */
	private final PlazaPosts posts = new PlazaPosts();

	@After
	public void removePosts() {
		posts.remove();
	}

	@Test
	public void showsThePostsWithALighterAndWhoFoundIt() {
		// This post gets no highlight, so it must not be counted below. The highlighted post names
		// its author, user 101, as the light user, and the finder name checked below comes from
		// that user.
		posts.add(101, "没有光圈");
		Post found = posts.add(102, "光圈已被找到");
		found.highlight = new Post.Highlight();
		found.highlight.word = "月亮";
		found.highlight.highlightResult = "*☺";
		found.highlight.lightUserId = 101;
		// Counts highlighted posts in the whole store, not just the two added here, because the
		// store can already hold highlighted posts. The list must show exactly that many rows.
		int withLighter = 0;
		for (Post post : posts.store().posts) {
			withLighter += post.highlight != null ? 1 : 0;
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.plaza_tab_liangdian).performClick();
		RecyclerView list = PlazaPosts.feedWithRows(main, R.id.plaza_liangdian_recycler, withLighter);
		assertFalse(main.findViewById(R.id.plaza_dese_recycler).isShown());
		// Child 0 is the newest post, which is the post added last.
		View row = list.getChildAt(0);
		assertEquals("山风", ((TextView) row.findViewById(R.id.firstFindlighter)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.thirdView).getVisibility());
		assertEquals("*☺", ((TextView) row.findViewById(R.id.lighterName)).getText().toString());

		// Scrolling far past the end asks for another page. Every highlighted post is already
		// shown, so the test expects the end toast and an unchanged count.
		list.scrollBy(0, 1000000);
		AppHarness.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(withLighter, list.getAdapter().getItemCount());

		main.findViewById(R.id.plaza_tab_dese).performClick();
		// The tab switch is awaited because it need not finish within the click.
		AppHarness.waitFor(() -> main.findViewById(R.id.plaza_dese_recycler).isShown() && !list.isShown());
	}

	@Test
	public void aFailedPageIsAskedForAgainAndANewViewStartsAtPageOne() {
		// 21 highlighted posts is one more than the 20 rows of a first page, so a second page
		// holds at least one row.
		for (int i = 0; i < 21; i++) {
			Post post = posts.add(101, "光" + i);
			post.highlight = new Post.Highlight();
			post.highlight.word = "光";
			post.highlight.highlightResult = "☺";
		}
		int withLighter = 0;
		for (Post post : posts.store().posts) {
			withLighter += post.highlight != null ? 1 : 0;
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.plaza_tab_liangdian).performClick();
		RecyclerView list = PlazaPosts.feedWithRows(main, R.id.plaza_liangdian_recycler, 20);
		SwipeRefreshLoadLayout swipe = (SwipeRefreshLoadLayout) main.findViewById(R.id.plaza_liangdian_swipe);
		// Only the next request to this path gets the null answer, so the scroll below makes that
		// page load fail.
		FeedOnce.answer(AppHarness.backend(), "/dynamic/lighter", null);
		list.scrollBy(0, 1000000);
		// Waits for the failed load to stop spinning before pulling again. Pulling sooner could
		// overlap the failed request.
		AppHarness.waitFor(() -> !swipe.isRefreshing());
		// Pulling up again must fetch the page that failed. If that page were skipped, rows would
		// be missing and the wait for the full count would time out.
		SquareData.pullUp(list);
		PlazaPosts.feedWithRows(main, R.id.plaza_liangdian_recycler, withLighter);

		// the list's view made again (as on return from the back stack) starts at page 1
		LiangDianFragment lighter = (LiangDianFragment) main.getPlazaFragment().getChildFragmentManager().getFragments().get(1);
		// Detach and attach rebuild the fragment's view and keep the fragment. commitNow makes the
		// new view exist before the wait below.
		main.getPlazaFragment().getChildFragmentManager().beginTransaction().detach(lighter).commitNow();
		main.getPlazaFragment().getChildFragmentManager().beginTransaction().attach(lighter).commitNow();
		// Seeing 20 rows and then the full count again shows that the rebuilt view pages from the
		// start and does not go on from the last page.
		RecyclerView again = PlazaPosts.feedWithRows(main, R.id.plaza_liangdian_recycler, 20);
		SquareData.pullUp(again);
		PlazaPosts.feedWithRows(main, R.id.plaza_liangdian_recycler, withLighter);
	}
}
