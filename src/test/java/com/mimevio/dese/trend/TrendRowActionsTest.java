/*
 * Robolectric tests that drive one row of the square tab's trend list against seeded backend data.
 * They check what the row's views show and which screen or service each click reaches. The first
 * test goes through the whole main screen. The second builds a TrendLinearAdapter in a bare
 * activity and swaps the post it shows under the same position. Both use SquareData to seed users,
 * circles and posts, and to look up rows and started intents, and both share the app-wide share
 * controller in AppContext.
 */
package com.mimevio.dese.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimevio.AppHarness;
import com.mimevio.activity.personal.yuan.OtherActivity;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.bean.dynamic.DynamicBean;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.circle.CircleJoinedActivity;
import com.mimevio.dese.trend.adapter.TrendLinearAdapter;
import com.mimevio.utils.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Circle;
import backend.Post;

/** What a row of the square tab's trend list does (job 3 of the square issue). */
@RunWith(RobolectricTestRunner.class)
public class TrendRowActionsTest {

	/**
	 * SquareData.cleanUp runs after every test so that users, posts and praises seeded by one test
	 * are not seen by the next.
	 */
	@After
	public void cleanUp() {
		SquareData.cleanUp();
	}

	@Test
	public void rowPraisesOpensThePostAndItsCircleAndShares() {
		// The viewer is me and the publisher is friend, so the row shows another user's post in a
		// circle both of them belong to.
		int me = SquareData.user("行");
		int friend = SquareData.user("朋友");
		Circle circle = SquareData.circle("行圈", me, friend);
		Post post = SquareData.post(friend, circle, "一起看海");
		// The tag and highlight are put on the seeded post before squareTab is called, so the page
		// the tab loads already carries them.
		Post.Tag tag = new Post.Tag();
		tag.tagName = "海边";
		post.tags.add(tag);
		post.highlight = new Post.Highlight();
		post.highlight.word = "贝壳";
		post.highlight.highlightResult = "☺*";
		MainActivity main = SquareData.squareTab(me);
		// The post is read from position 1 throughout, so the test waits until the list holds at
		// least two rows before touching it.
		RecyclerView list = SquareData.waitForRows(main, R.id.trend_recyclerview, 2);
		View row = SquareData.row(list, 1);
		// the photo carries its tag and the sign of a hidden word not found yet
		ViewGroup marks = (ViewGroup) row.findViewById(R.id.con_item_labellight);
		// The marks container holds the tag view first and the highlight view second, and each has
		// its own text id.
		assertEquals("海边", ((TextView) marks.getChildAt(0).findViewById(R.id.lableName)).getText().toString());
		assertEquals("☺*", ((TextView) marks.getChildAt(1).findViewById(R.id.lighterName)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.con_item_powerview).getVisibility());
		TextView praise = (TextView) row.findViewById(R.id.con_item_praise);
		// The counter starts at "0" because nobody has praised the post yet. The praise steps
		// below count up from this value.
		assertEquals("0", praise.getText().toString());

		// the row and its comment button open the post
		SquareData.row(list, 1).performClick();
		Intent detail = SquareData.started(main);
		assertEquals(SquareDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the post's dynamicId as an int extra named "id". The comment
		// button below must send the same id.
		assertEquals(post.dynamicId, detail.getIntExtra("id", 0));
		SquareData.row(list, 1).findViewById(R.id.con_item_comment).performClick();
		assertEquals(post.dynamicId, SquareData.started(main).getIntExtra("id", 0));

		// the circle's logo and name open the circle
		SquareData.row(list, 1).findViewById(R.id.circle_logo).performClick();
		Intent home = SquareData.started(main);
		assertEquals(CircleJoinedActivity.class.getName(), home.getComponent().getClassName());
		// The circle screen gets its id as a string, together with the circle's title and a
		// circleType of "0".
		assertEquals(String.valueOf(circle.id), home.getStringExtra("id"));
		assertEquals("行圈", home.getStringExtra("title"));
		assertEquals("0", home.getStringExtra("circleType"));
		SquareData.row(list, 1).findViewById(R.id.con_item_name).performClick();
		assertEquals(String.valueOf(circle.id), SquareData.started(main).getStringExtra("id"));

		// share hands the text and the first photo to the share service
		SquareData.row(list, 1).findViewById(R.id.con_item_share).performClick();
		// Share does not open a screen. It fills the shared controller, which is read back here:
		// the text becomes the share content and the first photo's URL becomes the image.
		assertEquals("一起看海", AppContext.getInstance().getmController().getShareContent());
		assertEquals(post.photos.get(0).photoUrl, AppContext.getInstance().getmController().getShareMedia().getImageUrl());

		// praise with Cool, then take it back
		SquareData.row(list, 1).findViewById(R.id.con_item_praise).performClick();
		// A click on praise on an unpraised row only shows a popup of reactions. The latest popup
		// is taken from Robolectric's shadow of the application.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.praise_pop_cool).performClick();
		// The praise goes through the backend and the counter updates later, so waitFor polls the
		// freshly looked-up row until it reads "1".
		AppHarness.waitFor(() -> "1".equals(((TextView) SquareData.row(list, 1).findViewById(R.id.con_item_praise)).getText().toString()));
		assertEquals(1, post.praises.size());
		assertEquals(me, post.praises.get(0).userId);
		// The Cool reaction is stored as replyType 3 on the backend post, under the viewer's user
		// id.
		assertEquals(3, post.praises.get(0).replyType);
		// A second click on a row that is already praised takes the praise back without a popup.
		// The counter returns to "0" and the post's praise list empties.
		SquareData.row(list, 1).findViewById(R.id.con_item_praise).performClick();
		AppHarness.waitFor(() -> "0".equals(((TextView) SquareData.row(list, 1).findViewById(R.id.con_item_praise)).getText().toString()));
		assertEquals(0, post.praises.size());
	}

	@Test
	public void aRowShowsAPostWithoutPhotosOrTextThenOneWithTextAndTheNameOpensThePublisher() throws Exception {
		// Two posts by the same user are seeded. The first gets a second copy of its photo, so it
		// has two photos. The second has null text and all its photos removed.
		int me = SquareData.user("图文");
		Circle circle = SquareData.circle("图文圈", me);
		Post photos = SquareData.post(me, circle, "两张图");
		photos.photos.add(photos.photos.get(0));
		SquareData.post(me, circle, null).photos.clear();
		AppHarness.logIn(String.valueOf(me));
		// The trend page comes back as JSON and is parsed with Gson. In this order, index 1 is the
		// two-photo post and index 0 is the post without photos or text.
		List<DynamicBean> posts = new Gson().fromJson(SquareData.trendPage(me), new TypeToken<List<DynamicBean>>() {}.getType());
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A mutable copy is handed to the adapter so that shown.set can swap the post under
		// position 1.
		List<DynamicBean> shown = new ArrayList<>(posts.subList(1, 2));
		TrendLinearAdapter adapter = new TrendLinearAdapter(host, shown, TrendLinearAdapter.ChangeNormal, false);
		RecyclerView list = SquareData.hostList(host, adapter);
		ImageView image = (ImageView) SquareData.row(list, 1).findViewById(R.id.con_item_img);
		// The image loads asynchronously, so the test polls until the ImageView has a drawable.
		AppHarness.waitFor(() -> image.getDrawable() != null);
		// The marker for several images shows for the post with two photos.
		assertEquals(View.VISIBLE, SquareData.row(list, 1).findViewById(R.id.con_item_many_images).getVisibility());

		shown.set(0, posts.get(0));
		// notifyDataSetChanged rebinds the same row to the empty post. The checks below prove that
		// the previous post's image and visibility states are cleared.
		adapter.notifyDataSetChanged();
		View row = SquareData.row(list, 1);
		assertNull(((ImageView) row.findViewById(R.id.con_item_img)).getDrawable());
		assertEquals(View.GONE, row.findViewById(R.id.con_item_many_images).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.con_item_webview).getVisibility());
		row.findViewById(R.id.con_item_share).performClick();
		// With no photo, the share controller gets a null image URL instead of keeping the URL
		// left over from before.
		assertNull(AppContext.getInstance().getmController().getShareMedia().getImageUrl());

		shown.set(0, posts.get(1));
		adapter.notifyDataSetChanged();
		// Rebinding to the post with text makes the text's web view visible again after the empty
		// post hid it.
		assertEquals(View.VISIBLE, SquareData.row(list, 1).findViewById(R.id.con_item_webview).getVisibility());
		// Under this adapter setup the name view opens the publisher's page with a string userId,
		// while on the square tab the same view opened the circle.
		SquareData.row(list, 1).findViewById(R.id.con_item_name).performClick();
		Intent user = SquareData.started(host);
		assertEquals(OtherActivity.class.getName(), user.getComponent().getClassName());
		assertEquals(String.valueOf(me), user.getStringExtra("userId"));
	}
}
