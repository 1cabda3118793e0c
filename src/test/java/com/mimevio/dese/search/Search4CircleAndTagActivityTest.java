/*
 * Robolectric tests of searching by a word on the screen that SearchData.searchScreen() reaches
 * from the main screen's search box. One ListView, search_list, serves both radio tabs: on the
 * circle tab it holds MyCircleGroupBean items, on the tag tab plain tag-name strings, and the
 * nodatayet view appears when a search matches nothing. The second test follows each found circle
 * to the screen that the user's membership decides.
 */
package com.mimevio.dese.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mimevio.AppHarness;
import com.mimevio.activity.search.Search4CircleAndTagActivity;
import com.mimevio.bean.search.MyCircleGroupBean;
import com.mimevio.dese.R;
import com.mimevio.dese.circle.CircleBrowseActivity;
import com.mimevio.dese.circle.CircleJoinedActivity;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.utils.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Circle;

/** Searching circles and tags by a word, and opening a circle found. */
@RunWith(RobolectricTestRunner.class)
public class Search4CircleAndTagActivityTest {

	@After
	public void resetTab() {
		// The same static tab-flag reset as in the other search tests.
		AppContext.mainFragmentFlag = StaticIntegerFlags.PlazaFragment;
	}

	private static void showTab(Search4CircleAndTagActivity screen, int id) {
		((RadioButton) screen.findViewById(id)).performClick();
	}

	@Test
	public void aWordFindsCirclesAndTagsAnEmptyOneNothingAndNoMatchShowsTheNoDataView() throws InterruptedException {
		SearchData.loggedInUser("搜索的人");
		String word = SearchData.word("山水");
		// The word sits inside the circle's name and at the start of the tag name, so both
		// searches must match text that merely contains the word.
		Circle circle = SearchData.openCircle("看" + word + "的平方", 0);
		SearchData.post("一张照片", word + "标签", null);
		Search4CircleAndTagActivity screen = SearchData.searchScreen();
		ListView list = (ListView) screen.findViewById(R.id.search_list);
		View noData = screen.findViewById(R.id.nodatayet);

		// For a blank word there is no state change to wait for, so the test sleeps and then idles
		// the main looper. This lets any stray answer land before the toast, empty list and hidden
		// no-data view are checked.
		SearchData.search(screen, "  ");
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.search_empty_word), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getCount());
		assertEquals(View.GONE, noData.getVisibility());

		SearchData.search(screen, word);
		AppHarness.waitFor(() -> list.getCount() == 1);
		assertEquals(String.valueOf(circle.id), ((MyCircleGroupBean) list.getItemAtPosition(0)).getCircleId());
		showTab(screen, R.id.search_tab_tag);
		AppHarness.waitFor(() -> list.getCount() == 1);
		assertEquals(word + "标签", list.getItemAtPosition(0));
		assertEquals(View.GONE, noData.getVisibility());

		// A fresh word matches nothing. The no-data view shows on the tag tab, and it stays shown
		// with zero rows after switching to the circle tab.
		SearchData.search(screen, SearchData.word("没有这个"));
		AppHarness.waitFor(() -> noData.getVisibility() == View.VISIBLE);
		showTab(screen, R.id.search_tab_circle);
		AppHarness.waitFor(() -> noData.getVisibility() == View.VISIBLE && list.getCount() == 0);
	}

	@Test
	public void aCircleNotJoinedOpensTheBrowseScreenToJoinItAndAJoinedOneItsHome() {
		int me = SearchData.loggedInUser("想加入的人");
		String word = SearchData.word("花园");
		Circle other = SearchData.openCircle(word + "甲", 0);
		// Passing me as a member makes this the joined circle; other has only its new owner as a
		// member.
		Circle mine = SearchData.openCircle(word + "乙", 0, me);
		Search4CircleAndTagActivity screen = SearchData.searchScreen();
		ListView list = (ListView) screen.findViewById(R.id.search_list);
		SearchData.search(screen, word);
		AppHarness.waitFor(() -> list.getCount() == 2);

		// A circle not joined opens CircleBrowseActivity. Its addCircle button joins the circle
		// and goes on to CircleJoinedActivity with the circle id as a string extra, and afterwards
		// the store's member list must hold me.
		SearchData.tapCircle(list, other);
		Intent browse = SearchData.nextStarted(screen);
		assertEquals(CircleBrowseActivity.class.getName(), browse.getComponent().getClassName());
		CircleBrowseActivity browseScreen = Robolectric.buildActivity(CircleBrowseActivity.class, browse).setup().get();
		browseScreen.findViewById(R.id.addCircle).performClick();
		Intent joined = SearchData.nextStarted(browseScreen);
		assertEquals(CircleJoinedActivity.class.getName(), joined.getComponent().getClassName());
		assertEquals(String.valueOf(other.id), joined.getStringExtra("id"));
		assertTrue(other.memberIds.contains(me));

		SearchData.tapCircle(list, mine);
		Intent home = SearchData.nextStarted(screen);
		assertEquals(CircleJoinedActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("searchCircle", home.getStringExtra("searchCircle"));
		CircleJoinedActivity homeScreen = Robolectric.buildActivity(CircleJoinedActivity.class, home).setup().get();
		// The home screen loads asynchronously, so the test waits for its three child fragments
		// and its detail bean before comparing the description.
		AppHarness.waitFor(() -> homeScreen.getSupportFragmentManager().getFragments().size() == 3
				&& homeScreen.getCircleDetailBean() != null);
		assertEquals(mine.circleDesc, homeScreen.getCircleDetailBean().getCircleDesc());
	}
}
