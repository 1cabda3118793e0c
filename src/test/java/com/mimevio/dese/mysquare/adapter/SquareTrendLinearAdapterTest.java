/*
 * Tests SquareTrendLinearAdapter on its own. Posts from SquareData.trendPage are parsed with Gson
 * into CircleDynamicDetail and handed to the adapter. hostList puts the adapter in a RecyclerView
 * inside a bare Activity, and row(list, 1) is the first post because position 0 is the header.
 * Tests tap praise, comment, name, logo and share on that row and check the started intents, the
 * share controller and the backend's Post records. The mode argument decides what the name opens:
 * the circle with ChangeBg, the publisher with ChangeNormal.
 */
package com.mimevio.dese.mysquare.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimevio.AppHarness;
import com.mimevio.activity.personal.yuan.OtherActivity;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleDynamicDetail;
import com.mimevio.dese.circle.CircleJoinedActivity;
import com.mimevio.dese.trend.SquareData;
import com.mimevio.utils.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;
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

/** Circle post rows with a header, for a caller that gives them posts (job 5 of the square issue). */
@RunWith(RobolectricTestRunner.class)
public class SquareTrendLinearAdapterTest {

	/**
	 * Reads the praise count shown on row 1, the first post under the header.
	 */
	private static String praises(RecyclerView list) {
		return ((TextView) SquareData.row(list, 1).findViewById(R.id.con_item_praise)).getText().toString();
	}

	@After
	public void cleanUp() {
		SquareData.cleanUp();
	}

	@Test
	public void rowsShowThePostsAndRunTheirActions() throws Exception {
		int me = SquareData.user("圈行");
		int friend = SquareData.user("圈友");
		Circle circle = SquareData.circle("山野", me, friend);
		Post post = SquareData.post(friend, circle, "落日");
		AppHarness.logIn(String.valueOf(me));
		// The TypeToken keeps the list's element type, so Gson builds CircleDynamicDetail objects
		// rather than maps.
		List<CircleDynamicDetail> posts = new Gson().fromJson(SquareData.trendPage(me),
				new TypeToken<List<CircleDynamicDetail>>() {}.getType());
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		RecyclerView list = SquareData.hostList(host,
				new SquareTrendLinearAdapter(host, posts, SquareTrendLinearAdapter.ChangeBg, false));
		// One header row plus the one post.
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("山野", ((TextView) SquareData.row(list, 1).findViewById(R.id.con_item_name)).getText().toString());
		assertEquals("落日", ((TextView) SquareData.row(list, 1).findViewById(R.id.con_item_webview)).getText().toString());
		assertEquals("0", praises(list));

		// praise with Like: the row counts it at once, the server stores it; a second tap takes it back
		SquareData.row(list, 1).findViewById(R.id.con_item_praise).performClick();
		// The praise tap opens a popup; its Like button sends the praise.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.praise_pop_like).performClick();
		SquareData.settle();
		assertEquals("1", praises(list));
		// The backend records the praise asynchronously, so the test polls; a Like is stored with
		// replyType 2.
		AppHarness.waitFor(() -> post.praises.size() == 1 && post.praises.get(0).replyType == 2);
		SquareData.row(list, 1).findViewById(R.id.con_item_praise).performClick();
		SquareData.settle();
		assertEquals("0", praises(list));
		AppHarness.waitFor(() -> post.praises.isEmpty());

		SquareData.row(list, 1).performClick();
		// Tapping the row and tapping its comment button both open SquareDetailActivity with the
		// post's dynamicId as the int extra "id".
		Intent detail = SquareData.started(host);
		assertEquals(SquareDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(post.dynamicId, detail.getIntExtra("id", 0));
		SquareData.row(list, 1).findViewById(R.id.con_item_comment).performClick();
		assertEquals(post.dynamicId, SquareData.started(host).getIntExtra("id", 0));

		// the circle's name and logo open the circle, its id as text
		SquareData.row(list, 1).findViewById(R.id.con_item_name).performClick();
		Intent home = SquareData.started(host);
		assertEquals(CircleJoinedActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(String.valueOf(circle.id), home.getStringExtra("id"));
		CircleJoinedActivity circleHome = Robolectric.buildActivity(CircleJoinedActivity.class, home).setup().get();
		assertEquals("山野", ((TextView) circleHome.findViewById(R.id.circlejoined_title)).getText().toString());
		SquareData.row(list, 1).findViewById(R.id.circle_logo).performClick();
		assertEquals(String.valueOf(circle.id), SquareData.started(host).getStringExtra("id"));

		SquareData.row(list, 1).findViewById(R.id.con_item_share).performClick();
		assertEquals("落日", AppContext.getInstance().getmController().getShareContent());
	}

	@Test
	public void aRowShowsAPostWithoutPhotosTextPraisesOrCirclesThenOneWithText() throws Exception {
		int me = SquareData.user("素帖");
		Circle circle = SquareData.circle("素帖圈", me);
		Post photos = SquareData.post(me, circle, "两张图");
		// Adds the first photo again, so this post has two photos and shows the many-images mark.
		photos.photos.add(photos.photos.get(0));
		// A post with no text, and below its photos are removed.
		Post bare = SquareData.post(me, circle, null);
		bare.photos.clear();
		AppHarness.logIn(String.valueOf(me));
		JSONArray page = new JSONArray(SquareData.trendPage(me));
		// In the page, index 0 is the bare post and index 1 the two-photo one, as the assertions
		// below rely on; the bare post also gets null praises and no circles.
		page.getJSONObject(0).put("praises", JSONObject.NULL).put("syncCircles", new JSONArray());
		List<CircleDynamicDetail> posts = new Gson().fromJson(page.toString(),
				new TypeToken<List<CircleDynamicDetail>>() {}.getType());
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A modifiable copy, so set() below can change the post the adapter shows.
		List<CircleDynamicDetail> shown = new ArrayList<>(posts.subList(1, 2));
		SquareTrendLinearAdapter adapter = new SquareTrendLinearAdapter(host, shown, SquareTrendLinearAdapter.ChangeBg, false);
		RecyclerView list = SquareData.hostList(host, adapter);
		ImageView image = (ImageView) SquareData.row(list, 1).findViewById(R.id.con_item_img);
		AppHarness.waitFor(() -> image.getDrawable() != null);
		assertEquals(View.VISIBLE, SquareData.row(list, 1).findViewById(R.id.con_item_many_images).getVisibility());

		// The same row is rebound to the bare post, so the image and the marks left by the
		// two-photo post must be cleared.
		shown.set(0, posts.get(0));
		adapter.notifyDataSetChanged();
		View row = SquareData.row(list, 1);
		assertNull(((ImageView) row.findViewById(R.id.con_item_img)).getDrawable());
		assertEquals(View.GONE, row.findViewById(R.id.con_item_many_images).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.con_item_webview).getVisibility());
		row.findViewById(R.id.con_item_share).performClick();
		// Sharing a post without photos leaves the share image address null.
		assertNull(AppContext.getInstance().getmController().getShareMedia().getImageUrl());
		row.findViewById(R.id.con_item_praise).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.praise_pop_like).performClick();
		SquareData.settle();
		assertEquals("1", praises(list));
		AppHarness.waitFor(() -> bare.praises.size() == 1);

		shown.set(0, posts.get(1));
		adapter.notifyDataSetChanged();
		assertEquals(View.VISIBLE, SquareData.row(list, 1).findViewById(R.id.con_item_webview).getVisibility());

		// in rows that show the publisher's name, the name opens the publisher
		list = SquareData.hostList(host, new SquareTrendLinearAdapter(host, posts.subList(0, 1), SquareTrendLinearAdapter.ChangeNormal, false));
		SquareData.row(list, 1).findViewById(R.id.con_item_name).performClick();
		Intent user = SquareData.started(host);
		assertEquals(OtherActivity.class.getName(), user.getComponent().getClassName());
		assertEquals(String.valueOf(me), user.getStringExtra("userId"));
	}
}
