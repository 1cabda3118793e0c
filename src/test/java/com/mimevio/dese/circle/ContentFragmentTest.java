/*
 * Tests the posts tab of a circle home: paging of posts and join notices, pull to refresh,
 * praising, opening a post, sharing it, and how a reused row binds a post without photos. pull
 * fires a refresh by reading SwipeRefreshLayout's private listener through reflection and calling
 * it, and row waits until the RecyclerView has laid out a holder for a position. Each test seeds a
 * circle and posts through CircleData, opens the home as a user and finds the ContentFragment
 * among its tabs. Praise and share results are checked on the store's Post objects and on the
 * share controller held by AppContext.
 */
package com.mimevio.dese.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimevio.AppHarness;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.circle.childfragment.ContentFragment;
import com.mimevio.utils.AppContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import backend.Circle;
import backend.Post;

@RunWith(RobolectricTestRunner.class)
public class ContentFragmentTest {

	@BeforeClass
	public static void startBackend() {
		AppHarness.backend();
	}

	/** What a pull on the list does: the layout calls its refresh listener. */
	static void pull(SwipeRefreshLayout swipe) throws Exception {
		// The name must match the support library's private field, or getDeclaredField throws
		// NoSuchFieldException.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
	}

	static RecyclerView.ViewHolder row(RecyclerView list, int position) {
		// A holder exists only for positions that are laid out, so callers scroll to a position
		// before asking for its row.
		AppHarness.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
		return list.findViewHolderForAdapterPosition(position);
	}

	@Test
	public void postsTabPagesPostsAndJoinNoticesAndActsOnThem() throws Exception {
		int owner = CircleData.newUser("主");
		int member = CircleData.newUser("小丙");
		Circle circle = CircleData.newCircle(1, owner, new Integer[0]);
		CircleData.newPosts(circle, owner, 25);
		// The join is stamped now, later than every seeded post, so its notice comes first.
		CircleData.join(circle, member, System.currentTimeMillis());
		CircleJoinedActivity home = CircleData.openHome(circle, member);
		ContentFragment tab = CircleData.tab(home, ContentFragment.class);
		RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.circlecontent_recycler);
		AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
		assertTrue(((TextView) row(list, 0).itemView.findViewById(R.id.sysContentView)).getText().toString().startsWith("小丙加入了平方"));
		// Posts come newest first, and post 24 has the largest createTime.
		assertEquals("帖子24", ((TextView) row(list, 1).itemView.findViewById(R.id.con_item_webview)).getText().toString());

		list.scrollBy(0, 100000);
		// After the second page all 25 posts and the one notice are in the list.
		AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 26);
		list.scrollBy(0, 100000);
		AppHarness.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));

		// newPosts numbers each batch from 0, so this post's text ends in 0; timed a second ahead,
		// it becomes the newest.
		CircleData.newPosts(circle, owner, 1);
		Post newest = CircleData.store().posts.get(CircleData.store().posts.size() - 1);
		newest.createTime = System.currentTimeMillis() + 1000;
		pull((SwipeRefreshLayout) tab.getView().findViewById(R.id.circlecontent_swipe));
		// The refresh goes back to a first page of 20, now topped by the new post.
		AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 20);
		list.scrollToPosition(0);
		RecyclerView.ViewHolder first = row(list, 0);
		assertEquals("帖子0", ((TextView) first.itemView.findViewById(R.id.con_item_webview)).getText().toString());

		// Praise opens a popup; the chosen reaction is stored on the post with replyType 3 by this
		// member, and the row's counter shows 1.
		first.itemView.findViewById(R.id.con_item_praise).performClick();
		PopupWindow praise = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		praise.getContentView().findViewById(R.id.praise_pop_cool).performClick();
		AppHarness.waitFor(() -> newest.praises.size() == 1 && newest.praises.get(0).replyType == 3 && newest.praises.get(0).userId == member);
		assertEquals("1", ((TextView) row(list, 0).itemView.findViewById(R.id.con_item_praise)).getText().toString());
		// Tapping praise on a row already praised removes the praise.
		row(list, 0).itemView.findViewById(R.id.con_item_praise).performClick();
		AppHarness.waitFor(() -> newest.praises.isEmpty());

		// Tapping the row opens the detail screen with the post's dynamicId as an int extra.
		row(list, 0).itemView.performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(SquareDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(newest.dynamicId, detail.getIntExtra("id", 0));

		// Sharing hands the post's text to the share controller.
		row(list, 0).itemView.findViewById(R.id.con_item_share).performClick();
		assertEquals("帖子0", AppContext.getInstance().getmController().getShareContent());
	}

	@Test
	public void aPostWithoutPhotosSharesItsTextAndARowReusedForItShowsNoPhoto() {
		int owner = CircleData.newUser("主");
		Circle circle = CircleData.newCircle(1, owner, new Integer[0]);
		CircleData.newPosts(circle, owner, 2);
		List<Post> posts = CircleData.store().posts;
		Post older = posts.get(posts.size() - 2);
		// The older post gets a second photo, so its row uses the many-images view.
		older.photos.add(older.photos.get(0));
		// The newer post has no photos; it is row 0 and is shared with no image URL.
		posts.get(posts.size() - 1).photos.clear();
		CircleJoinedActivity home = CircleData.openHome(circle, owner);
		RecyclerView list = (RecyclerView) CircleData.tab(home, ContentFragment.class).getView().findViewById(R.id.circlecontent_recycler);
		AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
		row(list, 0).itemView.findViewById(R.id.con_item_share).performClick();
		assertEquals("帖子1", AppContext.getInstance().getmController().getShareContent());
		assertNull(AppContext.getInstance().getmController().getShareMedia().getImageUrl());

		list.scrollToPosition(1);
		RecyclerView.ViewHolder photoRow = row(list, 1);
		ImageView photo = (ImageView) photoRow.itemView.findViewById(R.id.con_item_img);
		AppHarness.waitFor(() -> photo.getDrawable() != null);
		assertEquals(View.VISIBLE, photoRow.itemView.findViewById(R.id.con_item_many_images).getVisibility());
		// Binding the photo row to position 0, the post without photos, must clear the image and
		// hide the many-images view the earlier bind showed.
		list.getAdapter().bindViewHolder(photoRow, 0);
		assertNull(photo.getDrawable());
		assertEquals(View.GONE, photoRow.itemView.findViewById(R.id.con_item_many_images).getVisibility());
	}
}
