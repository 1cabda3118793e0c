/*
 * Robolectric tests that seed posts through SearchData, open PopularTopicActivity for a tag, and
 * check what its RecyclerView rows show and start. The screen is reached in one of two ways: by
 * following the Intent the search screen starts from its tag tab, or through topic(), which builds
 * that Intent itself with a ringName extra. row() and react() wrap the steps that every row check
 * repeats: scroll a position into view, wait for its holder, then click views inside the row or
 * inside the reaction popup that the praise button opens.
 */
package com.mimevio.dese.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mimevio.AppHarness;
import com.mimevio.activity.personal.yuan.OtherActivity;
import com.mimevio.activity.search.Search4CircleAndTagActivity;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.populartopics.PopularTopicActivity;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.utils.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.Post;

/** A tag's posts (PopularTopicActivity) and what their rows (CircleInfoAdapter) do. */
@RunWith(RobolectricTestRunner.class)
public class PopularTopicActivityTest {

	@After
	public void resetTab() {
		// mainFragmentFlag is static, so a tab chosen while a test drives the main screen would
		// outlive that test; it is put back to the plaza tab after each one.
		AppContext.mainFragmentFlag = StaticIntegerFlags.PlazaFragment;
	}

	/** The topic screen started as the posts' text links start it, once it shows n rows. */
	private static PopularTopicActivity topic(String ringName, int rows) {
		// The tests pass ringName both as #word# and as the bare word, and both forms must find
		// the labelled posts.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopularTopicActivity.class).putExtra("ringName", ringName);
		PopularTopicActivity screen = Robolectric.buildActivity(PopularTopicActivity.class, intent).setup().get();
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.topic_recycler);
		// Rows arrive only after the backend answers, so the helper waits for an exact count;
		// callers must pass the number of posts the topic should match.
		AppHarness.waitFor(() -> list.getAdapter().getItemCount() == rows);
		return screen;
	}

	/** The row view at the position, scrolled into view. */
	private static View row(PopularTopicActivity screen, int position) {
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.topic_recycler);
		// A RecyclerView only has holders for laid-out children, so the position is scrolled to
		// first and the layout pass waited for before the holder is read.
		list.scrollToPosition(position);
		AppHarness.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Taps the row's praise button and picks the reaction in the popup. */
	private static void react(View row, int reaction) {
		row.findViewById(R.id.con_item_praise).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Fails here, before the reaction id is looked up in the popup's content, if the latest
		// popup is not showing.
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(reaction).performClick();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Three posts: one labelled with the word, one naming it as #word# in its text, and one with
	 * neither. The tag tab lists the word once, and the topic screen it opens must hold exactly
	 * the first two posts.
	 */
	@Test
	public void aTagFoundBySearchOpensThePostsCarryingItAsLabelOrTopic() {
		SearchData.loggedInUser("看标签的人");
		String word = SearchData.word("晚霞");
		SearchData.post("照片上有标签", word, null);
		SearchData.post("今天的 #" + word + "# 很好看", null, null);
		SearchData.post("别的照片", null, null);
		Search4CircleAndTagActivity search = SearchData.searchScreen();
		ListView tags = (ListView) search.findViewById(R.id.search_list);
		((RadioButton) search.findViewById(R.id.search_tab_tag)).performClick();
		SearchData.search(search, word);
		AppHarness.waitFor(() -> tags.getCount() == 1);
		SearchData.tapRow(tags, 0);
		Intent intent = SearchData.nextStarted(search);
		assertEquals(PopularTopicActivity.class.getName(), intent.getComponent().getClassName());

		// The Intent the search screen started is replayed into a real activity, so the extras
		// that screen put on it are what the topic screen reads.
		PopularTopicActivity screen = Robolectric.buildActivity(PopularTopicActivity.class, intent).setup().get();
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.topic_recycler);
		AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 2);
		assertEquals("#" + word + "#", ((TextView) screen.findViewById(R.id.topic_title)).getText().toString());
		// SearchData.post gives each post createTime = now + its id, so the post made later is
		// newer and comes first.
		assertEquals("今天的 #" + word + "# 很好看", text(row(screen, 0), R.id.con_item_webview));
		assertEquals("照片上有标签", text(row(screen, 1), R.id.con_item_webview));
	}

	@Test
	public void rowsPraiseAndCancelOpenTheDetailShareAndOpenThePublishersProfile() {
		SearchData.loggedInUser("点赞的人");
		String word = SearchData.word("湖");
		Post post = SearchData.post("湖边散步", word, null);
		// SearchData.post makes every post by user 102, which is why both profile Intents below
		// carry userId "102".
		PopularTopicActivity screen = topic("#" + word + "#", 1);

		react(row(screen, 0), R.id.praise_pop_cool);
		// The count text changes only once the praise request is answered, so the test waits for
		// it; the stored praise must then have replyType 3 for the cool reaction.
		AppHarness.waitFor(() -> "1".equals(text(row(screen, 0), R.id.con_item_praise)));
		assertEquals(1, post.praises.size());
		assertEquals(3, post.praises.get(0).replyType);
		// A plain click on the praise button of an already praised row cancels the praise, with no
		// reaction picked; the count goes back to 0 and the post's praises are emptied.
		row(screen, 0).findViewById(R.id.con_item_praise).performClick();
		AppHarness.waitFor(() -> "0".equals(text(row(screen, 0), R.id.con_item_praise)));
		assertTrue(post.praises.isEmpty());

		row(screen, 0).performClick();
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(SquareDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(post.dynamicId, detail.getIntExtra("id", 0));
		row(screen, 0).findViewById(R.id.con_item_comment).performClick();
		assertEquals(post.dynamicId, shadowOf(screen).getNextStartedActivity().getIntExtra("id", 0));

		row(screen, 0).findViewById(R.id.con_item_share).performClick();
		assertEquals("湖边散步", AppContext.getInstance().getmController().getShareContent());
		assertEquals(SearchData.PHOTO, AppContext.getInstance().getmController().getShareMedia().getImageUrl());

		row(screen, 0).findViewById(R.id.round_img).performClick();
		Intent profile = shadowOf(screen).getNextStartedActivity();
		assertEquals(OtherActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("102", profile.getStringExtra("userId"));
		row(screen, 0).findViewById(R.id.con_item_name).performClick();
		assertEquals("102", shadowOf(screen).getNextStartedActivity().getStringExtra("userId"));
	}

	/**
	 * Row 0 holds the newer post and row 1 the older. Each reaction must go to the post of the row
	 * whose popup picked it: like as replyType 2 on the newer post, sad as 5 on the older.
	 */
	@Test
	public void aReactionPickedOnALaterRowIsSentForThatRowsPost() {
		SearchData.loggedInUser("表态两次的人");
		String word = SearchData.word("桥");
		Post older = SearchData.post("旧桥", word, null);
		Post newer = SearchData.post("新桥", word, null);
		PopularTopicActivity screen = topic(word, 2);

		react(row(screen, 0), R.id.praise_pop_like);
		AppHarness.waitFor(() -> newer.praises.size() == 1);
		react(row(screen, 1), R.id.praise_pop_sad);
		AppHarness.waitFor(() -> older.praises.size() == 1);
		// Runs the main-thread tasks still pending before the stored reaction types are read.
		ShadowLooper.idleMainLooper();
		assertEquals(2, newer.praises.get(0).replyType);
		assertEquals(5, older.praises.get(0).replyType);
	}

	@Test
	public void aPostWithoutPhotosSharesItsTextAndARowReusedForItShowsNoPhoto() {
		SearchData.loggedInUser("分享的人");
		String word = SearchData.word("云");
		Post older = SearchData.post("两张照片", word, null);
		// Adds the same photo object a second time, giving this post two photos, which is what
		// makes its row show the many-images marker.
		older.photos.add(older.photos.get(0));
		SearchData.post("只有文字", word, null).photos.clear();
		PopularTopicActivity screen = topic(word, 2);
		row(screen, 0).findViewById(R.id.con_item_share).performClick();
		assertEquals("只有文字", AppContext.getInstance().getmController().getShareContent());
		assertNull(AppContext.getInstance().getmController().getShareMedia().getImageUrl());

		View photoRow = row(screen, 1);
		ImageView photo = (ImageView) photoRow.findViewById(R.id.con_item_img);
		AppHarness.waitFor(() -> photo.getDrawable() != null);
		assertEquals(View.VISIBLE, photoRow.findViewById(R.id.con_item_many_images).getVisibility());
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.topic_recycler);
		// Binds the photo-less post at position 0 into the holder that showed photos, as happens
		// when a holder is recycled. The photo and the marker must then be cleared rather than
		// kept from the earlier post.
		list.getAdapter().bindViewHolder(list.getChildViewHolder(photoRow), 0);
		assertNull(photo.getDrawable());
		assertEquals(View.GONE, photoRow.findViewById(R.id.con_item_many_images).getVisibility());
	}
}
