/*
 * Robolectric tests of the square tab's trend list. Users, circles and posts are made through
 * SquareData and taken out again by its cleanUp after each test. Row 0 of the list is not a post:
 * the newest post is read at position 1, so a page of 20 posts shows as 21 rows. FeedOnce.answer
 * queues a hand-made answer for the /dynamic/main request, either a failure or an edited page, so
 * that paging and parsing errors can be driven.
 */
package com.mimevio.dese.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mimevio.AppHarness;
import com.mimevio.activity.search.Search4CircleAndTagActivity;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.mysquare.SquareFragment;
import com.zfeng.swiperefreshload.SwipeRefreshLoadLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Answer;
import backend.Circle;
import backend.FeedOnce;
import backend.Post;

/** The square tab's trend list (jobs 1 and 6 of the square issue). */
@RunWith(RobolectricTestRunner.class)
public class TrendListTest {

	@After
	public void cleanUp() {
		SquareData.cleanUp();
	}

	/** The list's own screen (the grid's has views with the same ids). */
	private static View linear(MainActivity main) {
		return (View) main.findViewById(R.id.trend_swipe).getParent();
	}

	private static String text(View row) {
		return ((TextView) row.findViewById(R.id.con_item_webview)).getText().toString();
	}

	@Test
	public void listLoadsRefreshesLoadsMoreAndSlidesTheBar() {
		int me = SquareData.user("列表");
		Circle circle = SquareData.circle("列表圈", me);
		// Making 21 posts, one more than a page of 20, means the first load shows 21 rows and
		// leaves the oldest post for load-more.
		for (int i = 1; i <= 21; i++) {
			SquareData.post(me, circle, "动态" + i);
		}
		MainActivity main = SquareData.squareTab(me);
		RecyclerView list = SquareData.waitForRows(main, R.id.trend_recyclerview, 21);
		assertEquals(View.GONE, linear(main).findViewById(R.id.loading).getVisibility());
		assertEquals("动态21", text(SquareData.row(list, 1)));
		// In this list, con_item_name shows the circle the post was shared to.
		assertEquals("列表圈", ((TextView) SquareData.row(list, 1).findViewById(R.id.con_item_name)).getText().toString());

		// the top bar slides away while scrolling down and comes back scrolling up
		View bar = main.findViewById(R.id.trend_rl1);
		SquareData.scroll(list, 200);
		// A 200px scroll down hides the bar by its full height, checked within half a pixel.
		assertEquals(-bar.getHeight(), bar.getTranslationY(), 0.5f);
		SquareData.scroll(list, -200);
		assertEquals(0f, bar.getTranslationY(), 0.5f);

		// pull to refresh shows a new post first
		SquareData.post(me, circle, "新动态");
		// The pull-down gesture starts near the list's top, so the list is scrolled back there
		// first.
		SquareData.scroll(list, -100000);
		SquareData.pullDown(main.findViewById(R.id.trend_swipe));
		AppHarness.waitFor(() -> "新动态".equals(text(SquareData.row(list, 1))));

		// the end of the list loads the next page, then tells that there is no more
		SquareData.pullUp(list);
		// With 22 posts now, page one holds 20 and page two the other 2. That gives 23 rows, with
		// the oldest post at position 22.
		SquareData.waitForRows(main, R.id.trend_recyclerview, 23);
		assertEquals("动态1", text(SquareData.row(list, 22)));
		SquareData.pullUp(list);
		// Page three comes back empty: the spinner stops and the row count stays at 23.
		AppHarness.waitFor(() -> !((SwipeRefreshLoadLayout) main.findViewById(R.id.trend_swipe)).isRefreshing() && "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(23, list.getAdapter().getItemCount());
		// pulling again at the end ends that load at once
		SquareData.pullUp(list);
		assertFalse(((SwipeRefreshLoadLayout) main.findViewById(R.id.trend_swipe)).isRefreshing());
	}

	@Test
	public void aFailedPageIsAskedForAgainAndANewViewStartsAtPageOne() {
		int me = SquareData.user("重来");
		Circle circle = SquareData.circle("重来圈", me);
		for (int i = 1; i <= 21; i++) {
			SquareData.post(me, circle, "帖" + i);
		}
		MainActivity main = SquareData.squareTab(me);
		RecyclerView list = SquareData.waitForRows(main, R.id.trend_recyclerview, 21);
		SwipeRefreshLoadLayout swipe = (SwipeRefreshLoadLayout) main.findViewById(R.id.trend_swipe);
		FeedOnce.answer(AppHarness.backend(), "/dynamic/main", Answer.fail("9999", "忙"));
		// Scrolling to the end is what sends the load-more request that receives the queued
		// failure; the swipe list must stay visible afterwards.
		SquareData.scroll(list, 100000);
		AppHarness.waitFor(() -> !swipe.isRefreshing());
		assertEquals(View.VISIBLE, swipe.getVisibility());
		SquareData.pullUp(list);
		// The next pull asks for page two again and gets the one post that is left.
		SquareData.waitForRows(main, R.id.trend_recyclerview, 22);
		SquareData.pullUp(list);
		AppHarness.waitFor(() -> !swipe.isRefreshing() && "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));

		// the trend's view made again (as on return from the back stack) keeps its two children
		SquareFragment square = main.getSquareFragmentFragment();
		TrendFragment trend = square.getChildFragment();
		square.getChildFragmentManager().beginTransaction().detach(trend).commitNow();
		square.getChildFragmentManager().beginTransaction().attach(trend).commitNow();
		// After the reattach, the list is built anew from page one with the newest post at row 1,
		// and its next load-more fetches page two again.
		assertEquals(2, trend.getChildFragmentManager().getFragments().size());
		RecyclerView again = SquareData.waitForRows(main, R.id.trend_recyclerview, 21);
		assertEquals("帖21", text(SquareData.row(again, 1)));
		SquareData.pullUp(again);
		SquareData.waitForRows(main, R.id.trend_recyclerview, 22);
	}

	@Test
	public void aPraiseOfNoOneCountsForNothingAndABadLighterFailsThePage() throws Exception {
		int me = SquareData.user("空赞");
		Post post = SquareData.post(me, SquareData.circle("空赞圈", me), "有赞");
		post.praises.add(new Post.Praise());
		post.highlight = new Post.Highlight();
		// The page is fetched through the app's own request layer and then edited, so that its
		// first post's only praise has a null replyUser. Such a praise must not count, so the row
		// shows 0.
		JSONArray page = new JSONArray(SquareData.trendPage(me));
		JSONObject row = page.getJSONObject(0);
		row.getJSONArray("praises").getJSONObject(0).put("replyUser", JSONObject.NULL);
		FeedOnce.answer(AppHarness.backend(), "/dynamic/main", Answer.ok(page.toString(), 1));
		MainActivity main = SquareData.squareTab(me);
		RecyclerView list = SquareData.waitForRows(main, R.id.trend_recyclerview, 2);
		assertEquals("0", ((TextView) SquareData.row(list, 1).findViewById(R.id.con_item_praise)).getText().toString());

		// A null highlight id must make the whole refreshed page fail, which leaves the no-data
		// view showing.
		row.getJSONObject("highlight").put("id", JSONObject.NULL);
		FeedOnce.answer(AppHarness.backend(), "/dynamic/main", Answer.ok(page.toString(), 1));
		SquareData.pullDown(main.findViewById(R.id.trend_swipe));
		AppHarness.waitFor(() -> linear(main).findViewById(R.id.nodatayet).getVisibility() == View.VISIBLE);
	}

	@Test
	public void emptyListShowsTheNoDataView() {
		int me = SquareData.user("空");
		MainActivity main = SquareData.squareTab(me);
		AppHarness.waitFor(() -> linear(main).findViewById(R.id.nodatayet).getVisibility() == View.VISIBLE);
		// With no posts, the swipe list is hidden behind the no-data view.
		assertEquals(View.GONE, main.findViewById(R.id.trend_swipe).getVisibility());
	}

	@Test
	public void searchButtonOpensTheSearch() {
		MainActivity main = SquareData.squareTab(SquareData.user("搜索"));
		main.findViewById(R.id.trend_search).performClick();
		assertEquals(Search4CircleAndTagActivity.class.getName(), SquareData.started(main).getComponent().getClassName());
	}
}
