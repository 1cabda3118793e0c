/*
 * Sets up a logged-in user, two open circles and posts through SearchData, opens the main screen
 * on its search tab, and checks the popular circle list. It checks what a row shows, which screen
 * tapping a circle opens with which extras, and that the search box opens the search screen. The
 * @After hook sets AppContext.mainFragmentFlag back to the plaza tab. That static field outlives
 * the test, and other tests that start MainActivity look for plaza views.
 */
package com.mimevio.dese.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevio.activity.search.Search4CircleAndTagActivity;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.circle.CircleBrowseActivity;
import com.mimevio.dese.circle.CircleJoinedActivity;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.utils.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Circle;

/** The search tab of the main screen: popular circles and the way into the search screen. */
@RunWith(RobolectricTestRunner.class)
public class PopularSearchFragmentTest {

	@After
	public void resetTab() {
		AppContext.mainFragmentFlag = StaticIntegerFlags.PlazaFragment;
	}

	@Test
	public void popularCirclesOpenTheirHomeOrBrowseScreenAndTheSearchBoxOpensSearch() {
		// The returned id is passed when creating the second circle, which ties that circle to
		// this user.
		int me = SearchData.loggedInUser("找平方的人");
		Circle crowded = SearchData.openCircle(SearchData.word("人多的平方"), 200);
		Circle mine = SearchData.openCircle(SearchData.word("我的平方"), 190, me);
		// Two posts in the first circle give its row a visible photos view.
		SearchData.post("第一张", null, crowded.id);
		SearchData.post("第二张", null, crowded.id);
		MainActivity main = SearchData.searchTab();
		ListView list = (ListView) main.findViewById(R.id.popular_list);

		// getView with a null convertView inflates a new row for position 0, which is expected to
		// be the first circle.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(crowded.circleName, ((TextView) first.findViewById(R.id.circle_item_title)).getText().toString());
		assertEquals(crowded.circleDesc, ((TextView) first.findViewById(R.id.circle_item_desc)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.circle_item_photos).getVisibility());

		// A circle created without the user opens CircleBrowseActivity, which gets the id as a
		// String along with the name, description and logo.
		SearchData.tapCircle(list, crowded);
		Intent browse = SearchData.nextStarted(main);
		assertEquals(CircleBrowseActivity.class.getName(), browse.getComponent().getClassName());
		assertEquals(String.valueOf(crowded.id), browse.getStringExtra("id"));
		assertEquals(crowded.circleName, browse.getStringExtra("circleTitle"));
		assertEquals(crowded.circleDesc, browse.getStringExtra("circleDesc"));
		assertEquals(crowded.logoPhotoUrl, browse.getStringExtra("circleLog"));

		// The circle created with the user opens CircleJoinedActivity instead, with circleType
		// "0".
		SearchData.tapCircle(list, mine);
		Intent home = SearchData.nextStarted(main);
		assertEquals(CircleJoinedActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(String.valueOf(mine.id), home.getStringExtra("id"));
		assertEquals(mine.circleName, home.getStringExtra("title"));
		assertEquals("0", home.getStringExtra("circleType"));

		main.findViewById(R.id.popular_search).performClick();
		assertEquals(Search4CircleAndTagActivity.class.getName(), SearchData.nextStarted(main).getComponent().getClassName());
	}
}
