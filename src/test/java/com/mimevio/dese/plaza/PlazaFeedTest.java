/*
 * Runs the main activity under Robolectric and checks the plaza feed list, plaza_dese_recycler, in
 * three situations. In the first, the posts come from launcher data passed in the start intent. In
 * the second, posts are loaded from the backend store, refreshed and paged. In the third, the
 * store is empty. Posts are added through PlazaPosts and taken away after each test. The
 * empty-store test empties the shared store for a while and puts every post back in a finally
 * block.
 */
package com.mimevio.dese.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mimevio.AppHarness;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleDynamicDetail;
import com.mimevio.dese.bean.UserSnapshoot;
import com.mimevio.dese.bean.seribean.JustForLauncherLoad;
import com.mimevio.dese.plaza.childfragment.DeSeFragment;
import com.mimevio.dese.trend.SquareData;
import com.mimevio.dese.utils.StaticStringFlags;
import com.zfeng.swiperefreshload.SwipeRefreshLoadLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Post;

@RunWith(RobolectricTestRunner.class)
public class PlazaFeedTest {

	private final PlazaPosts posts = new PlazaPosts();

	@After
	public void removePosts() {
		posts.remove();
	}

	@Test
	public void showsThePostsTheLauncherLoaded() {
		// An empty UserSnapshoot gives the post a non-null publisher. Only content and id are set.
		CircleDynamicDetail post = new CircleDynamicDetail();
		post.setDynamicId(9001);
		post.setContent("启动页带来的");
		post.setPublishUser(new UserSnapshoot());
		List<CircleDynamicDetail> loaded = new ArrayList<>();
		loaded.add(post);
		JustForLauncherLoad load = new JustForLauncherLoad();
		load.setDynamicDatas(new ArrayList<>(loaded));
		// The load goes into the intent under the JustForLauncherData flag key. The count is
		// checked without waiting, so the list must already hold that one post when setup returns.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(StaticStringFlags.JustForLauncherData.flag, load)).setup().get();
		RecyclerView list = (RecyclerView) main.findViewById(R.id.plaza_dese_recycler);
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals("启动页带来的", ((TextView) list.getChildAt(0).findViewById(R.id.con_item_webview)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.plaza_dese_swipe).getVisibility());
	}

	@Test
	public void loadsRefreshesAndPagesThroughTheFeed() {
		// Twenty posts fill a first page, which the waits below expect to be 20 rows.
		for (int i = 0; i < 20; i++) {
			posts.add(101, "第" + i + "条");
		}
		// The size includes any posts already in the store, so all counts every post and not only
		// these twenty.
		int all = posts.store().posts.size();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = PlazaPosts.feedWithRows(main, R.id.plaza_dese_recycler, 20);
		assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
		// The newest post is on top, so row 0 shows the last of the twenty added.
		assertEquals("第19条", ((TextView) list.getChildAt(0).findViewById(R.id.con_item_webview)).getText().toString());

		// The post is added after the first load, so only a refresh can bring it into view.
		Post fresh = posts.add(102, "刚发的");
		fresh.highlight = new Post.Highlight();
		fresh.highlight.word = "熊猫宝宝";
		fresh.highlight.highlightResult = "熊☺**";
		// what the list's pull-down listener calls
		((DeSeFragment) main.getPlazaFragment().getChildFragmentManager().getFragments().get(0)).onMYRefresh();
		AppHarness.waitFor(() -> "刚发的".equals(((TextView) list.getChildAt(0).findViewById(R.id.con_item_webview)).getText().toString()));
		// A refresh replaces the list and does not append to it. The count stays at 20 with the
		// new post on top.
		assertEquals(20, list.getAdapter().getItemCount());
		assertEquals("熊☺**", ((TextView) list.getChildAt(0).findViewById(R.id.lighterName)).getText().toString());

		list.scrollBy(0, 1000000);
		// all was measured before the fresh post was added, so all + 1 means every post now in the
		// store is listed.
		AppHarness.waitFor(() -> list.getAdapter().getItemCount() == all + 1);
		list.scrollBy(0, 1000000);
		// A further scroll finds nothing more. The test waits both for the spinner to stop and for
		// the end toast.
		AppHarness.waitFor(() -> !((SwipeRefreshLoadLayout) main.findViewById(R.id.plaza_dese_swipe)).isRefreshing() && "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(all + 1, list.getAdapter().getItemCount());
		// pulling again at the end ends that load at once
		SquareData.pullUp(list);
		// Checked with no wait after the pull, so the list must end that load at once while
		// handling the pull.
		assertFalse(((SwipeRefreshLoadLayout) main.findViewById(R.id.plaza_dese_swipe)).isRefreshing());
	}

	@Test
	public void anEmptyFeedShowsTheNoDataView() {
		// Copies every post so the finally block can restore the store. The store is locked for
		// the clear, the same lock PlazaPosts uses.
		List<Post> all = new ArrayList<>(posts.store().posts);
		synchronized (posts.store()) {
			posts.store().posts.clear();
		}
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Waits for the loading view to go before checking that the no-data view replaced the
			// list's swipe container.
			AppHarness.waitFor(() -> main.findViewById(R.id.loading).getVisibility() == View.GONE);
			assertEquals(View.VISIBLE, main.findViewById(R.id.nodatayet).getVisibility());
			assertEquals(View.GONE, main.findViewById(R.id.plaza_dese_swipe).getVisibility());
		} finally {
			synchronized (posts.store()) {
				// Restores the posts even when an assertion fails, because later tests share this
				// store.
				posts.store().posts.addAll(all);
			}
		}
	}
}
