package com.mimevio.dese.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimevio.AppHarness;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.zfeng.swiperefreshload.SwipeRefreshLoadLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Circle;
import backend.Post;

/** The square tab's grid (job 2 of the square issue). */
@RunWith(RobolectricTestRunner.class)
public class TrendGridTest {

	@After
	public void cleanUp() {
		SquareData.cleanUp();
	}

	@Test
	public void gridShowsTheListsPostsRefreshesLoadsMoreAndOpensAPost() {
		int me = SquareData.user("九宫格");
		Circle circle = SquareData.circle("九宫格圈", me);
		List<Post> posts = new ArrayList<>();
		for (int i = 1; i <= 25; i++) {
			posts.add(SquareData.post(me, circle, "格" + i));
		}
		MainActivity main = SquareData.squareTab(me);
		SquareData.waitForRows(main, R.id.trend_recyclerview, 21);
		// from here a request is answered when it is sent and its answer reaches the screen at the next idle
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		main.findViewById(R.id.trend_radiobtn1).performClick();
		SquareData.settle();
		View linear = (View) main.findViewById(R.id.trend_swipe).getParent();
		assertEquals(View.GONE, linear.getVisibility());
		// three header cells, then the list's 20 posts; the end of the grid loads the 5 after them
		RecyclerView grid = SquareData.waitForRows(main, R.id.trend_gridrecycler, 23);
		SquareData.pullUp(grid);
		SquareData.waitForRows(main, R.id.trend_gridrecycler, 28);

		// a refresh loads the first page of 20, the end of the grid the rest
		SwipeRefreshLoadLayout swipe = (SwipeRefreshLoadLayout) main.findViewById(R.id.trend_gridswipe);
		SquareData.scroll(grid, -100000);
		SquareData.pullDown(swipe);
		SquareData.waitForRows(main, R.id.trend_gridrecycler, 23);
		// a pull-down while a load more is out: that load's answer, back while the spinner moves into
		// place, leaves the refresh going
		grid.scrollBy(0, 100000);
		assertTrue(swipe.isRefreshing());
		grid.scrollBy(0, -100000);
		SquareData.pullDown(swipe);
		SquareData.waitForRows(main, R.id.trend_gridrecycler, 23);
		SquareData.pullUp(grid);
		SquareData.waitForRows(main, R.id.trend_gridrecycler, 28);
		// past the last page (once that load has ended: a fling may have asked for it before),
		// pulling again ends that load at once
		SquareData.pullUp(grid);
		AppHarness.waitFor(() -> !swipe.isRefreshing() && "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		SquareData.pullUp(grid);
		assertFalse(swipe.isRefreshing());

		// the newest post is the first cell after the header row
		SquareData.row(grid, 3).performClick();
		Intent detail = SquareData.started(main);
		assertEquals(SquareDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(posts.get(24).dynamicId, detail.getIntExtra("id", 0));

		main.findViewById(R.id.trend_radiobtn2).performClick();
		SquareData.settle();
		assertEquals(View.VISIBLE, linear.getVisibility());
		AppHarness.waitFor(() -> ((View) grid.getParent().getParent()).getVisibility() == View.GONE);
	}
}
