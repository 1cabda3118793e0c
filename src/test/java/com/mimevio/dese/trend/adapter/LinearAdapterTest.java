/*
 * Tests LinearAdapter, which binds post rows whose text is rendered inside a WebView. The adapter
 * is hosted in a bare activity and fed posts parsed from the backend's trend page. The first test
 * covers the circle name and praise count, how the text is injected into the page, the inline
 * reaction picker, and the clicks to the detail, circle and share targets. The second test covers
 * a post with no text, photos or circle, and rebinding the same row to other posts.
 */
package com.mimevio.dese.trend.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimevio.AppHarness;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.bean.dynamic.DynamicBean;
import com.mimevio.dese.R;
import com.mimevio.dese.circle.CircleJoinedActivity;
import com.mimevio.dese.javascript.WebAppInterface;
import com.mimevio.dese.trend.SquareData;
import com.mimevio.utils.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import backend.Circle;
import backend.Post;

/** Post rows whose text shows in a web page, for a caller that gives them posts (job 5 of the square issue). */
@RunWith(RobolectricTestRunner.class)
public class LinearAdapterTest {

	/**
	 * Reads the praise counter of the row at position 1. It looks the row up on every call so that
	 * the polling in waitFor sees the freshly bound view.
	 */
	private static String praises(RecyclerView list) {
		return ((TextView) SquareData.row(list, 1).findViewById(R.id.priseNum)).getText().toString();
	}

	@After
	public void cleanUp() {
		SquareData.cleanUp();
	}

	@Test
	public void rowsShowThePostsAndRunTheirActions() throws Exception {
		int me = SquareData.user("网页");
		int friend = SquareData.user("网友");
		Circle circle = SquareData.circle("湖边", me, friend);
		// The text holds both an apostrophe and double quotes, so the test can check how the text
		// is escaped when it is put into the JavaScript call.
		Post post = SquareData.post(friend, circle, "It's \"spring\"");
		AppHarness.logIn(String.valueOf(me));
		List<DynamicBean> posts = new Gson().fromJson(SquareData.trendPage(me), new TypeToken<List<DynamicBean>>() {}.getType());
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		RecyclerView list = SquareData.hostList(host, new LinearAdapter(host, posts));
		assertEquals(2, list.getAdapter().getItemCount());
		View row = SquareData.row(list, 1);
		assertEquals("湖边", ((TextView) row.findViewById(R.id.mqName)).getText().toString());
		assertEquals("0", praises(list));

		// the text goes into the page once it has loaded (there is no browser engine here: the test tells
		// the page's client that it finished)
		WebView page = (WebView) row.findViewById(R.id.item_dynamic_ll_content);
		ShadowWebView web = shadowOf(page);
		// The row first loads a bundled asset page and exposes a WebAppInterface to it under the
		// name myInterfaceName.
		assertEquals("file:///android_asset/sample.html", web.getLastLoadedUrl());
		assertTrue(web.getJavascriptInterface("myInterfaceName") instanceof WebAppInterface);
		web.getWebViewClient().onPageFinished(page, web.getLastLoadedUrl());
		// The text goes in as a single-quoted JavaScript string. The apostrophe becomes \' and
		// each double quote becomes \", so It's "spring" is sent as myFunction('It\'s
		// \"spring\"').
		assertEquals("javascript:myFunction('It\\'s \\\"spring\\\"')", web.getLastLoadedUrl());

		// the praise button opens the five reactions; Happy is stored, the button then takes it back
		row.findViewById(R.id.priseButton).performClick();
		// settle lets pending UI work run so the reaction view has been shown before the
		// visibility check.
		SquareData.settle();
		// Here the five reactions appear inline in the row as priseTypeView, not in a popup as on
		// the trend list.
		assertEquals(View.VISIBLE, SquareData.row(list, 1).findViewById(R.id.priseTypeView).getVisibility());
		SquareData.row(list, 1).findViewById(R.id.happyPrise).performClick();
		AppHarness.waitFor(() -> "1".equals(praises(list)));
		// Happy is stored as replyType 4.
		assertEquals(4, post.praises.get(0).replyType);
		SquareData.row(list, 1).findViewById(R.id.priseButton).performClick();
		AppHarness.waitFor(() -> "0".equals(praises(list)));
		assertTrue(post.praises.isEmpty());

		SquareData.row(list, 1).performClick();
		Intent detail = SquareData.started(host);
		assertEquals(SquareDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(post.dynamicId, detail.getIntExtra("id", 0));
		SquareData.row(list, 1).findViewById(R.id.commentButton).performClick();
		assertEquals(post.dynamicId, SquareData.started(host).getIntExtra("id", 0));

		// The circle picture opens the circle's home screen with the circle id as a string.
		SquareData.row(list, 1).findViewById(R.id.mqPic).performClick();
		Intent home = SquareData.started(host);
		assertEquals(CircleJoinedActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(String.valueOf(circle.id), home.getStringExtra("id"));

		SquareData.row(list, 1).findViewById(R.id.shareButton).performClick();
		// The share content is the raw post text, without the escaping used for the page.
		assertEquals("It's \"spring\"", AppContext.getInstance().getmController().getShareContent());
	}

	@Test
	public void aRowShowsAPostWithoutTextPhotosOrCircleThenOneWithText() throws Exception {
		int me = SquareData.user("素网");
		Circle circle = SquareData.circle("素网圈", me);
		Post photos = SquareData.post(me, circle, "两张图");
		photos.photos.add(photos.photos.get(0));
		SquareData.post(me, circle, null).photos.clear();
		AppHarness.logIn(String.valueOf(me));
		JSONArray page = new JSONArray(SquareData.trendPage(me));
		// The post without text is given a JSON null for syncCircles before parsing, so its bean
		// has no circle.
		page.getJSONObject(0).put("syncCircles", JSONObject.NULL);
		List<DynamicBean> posts = new Gson().fromJson(page.toString(), new TypeToken<List<DynamicBean>>() {}.getType());
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		List<DynamicBean> shown = new ArrayList<>(posts.subList(1, 2));
		LinearAdapter adapter = new LinearAdapter(host, shown);
		RecyclerView list = SquareData.hostList(host, adapter);
		// The row first shows the two-photo post, which turns its marker for several images on.
		assertEquals(View.VISIBLE, SquareData.row(list, 1).findViewById(R.id.isManyImages).getVisibility());

		shown.set(0, posts.get(0));
		adapter.notifyDataSetChanged();
		View row = SquareData.row(list, 1);
		assertEquals(View.GONE, row.findViewById(R.id.item_dynamic_ll_content).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.isManyImages).getVisibility());
		// With no circle, the circle name falls back to the placeholder "暂无".
		assertEquals("暂无", ((TextView) row.findViewById(R.id.mqName)).getText().toString());
		row.findViewById(R.id.mqPic).performClick();
		// A click on the picture of a post without a circle starts no activity.
		assertNull(shadowOf(host).getNextStartedActivity());
		row.findViewById(R.id.shareButton).performClick();
		// With no photo, share sets a null image URL.
		assertNull(AppContext.getInstance().getmController().getShareMedia().getImageUrl());

		shown.set(0, posts.get(1));
		adapter.notifyDataSetChanged();
		// Rebinding to a post with text shows the web view again.
		assertEquals(View.VISIBLE, SquareData.row(list, 1).findViewById(R.id.item_dynamic_ll_content).getVisibility());
	}
}
