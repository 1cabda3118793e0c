/*
 * Checks the square tab's my-circles view in MainActivity. SquareData creates users and circles in
 * the backend and opens the tab; the test switches between my circles and the trend with the tab
 * buttons and follows a circle row into CircleJoinedActivity. AppContext.squareFragmentFlag
 * records which view is shown, and the float menu button is hidden while the circle list is up.
 */
package com.mimevio.dese.mysquare;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevio.AppHarness;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.circle.CircleJoinedActivity;
import com.mimevio.dese.trend.SquareData;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.utils.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Circle;

/** The user's circles in the square tab (job 4 of the square issue). */
@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {

	@After
	public void cleanUp() {
		// Resets SquareData after each test, so the next test starts from its own users and
		// circles.
		SquareData.cleanUp();
	}

	@Test
	public void myCirclesListTheUsersCirclesAndOpenOne() {
		int me = SquareData.user("圈友");
		SquareData.circle("读书会", me);
		// The user is a member of 散步 but not its owner, and has no link to 不是我的, so the list holds
		// two rows: 读书会, then 散步.
		Circle walking = SquareData.circle("散步", SquareData.user("别人"), me);
		SquareData.circle("不是我的", SquareData.user("别人"));
		MainActivity main = SquareData.squareTab(me);
		assertEquals(View.VISIBLE, main.getFloatMenuBtn().getVisibility());

		main.findViewById(R.id.square_mycircle).performClick();
		assertEquals(StaticIntegerFlags.SearchMyCircle, AppContext.squareFragmentFlag);
		assertEquals(View.GONE, main.getFloatMenuBtn().getVisibility());
		ListView circles = (ListView) main.findViewById(R.id.square_circlelist);
		// The list fills asynchronously; settle then lays out its rows so getChildAt returns them.
		AppHarness.waitFor(() -> circles.getAdapter() != null && circles.getAdapter().getCount() == 2);
		SquareData.settle();
		assertEquals("读书会", ((TextView) circles.getChildAt(0)).getText().toString());
		assertEquals("散步", ((TextView) circles.getChildAt(1)).getText().toString());

		// Clicks the second row (position 1); the started intent carries the circle's id as text
		// and circleType "0".
		circles.performItemClick(circles.getChildAt(1), 1, 1);
		Intent home = SquareData.started(main);
		assertEquals(CircleJoinedActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(String.valueOf(walking.id), home.getStringExtra("id"));
		assertEquals("0", home.getStringExtra("circleType"));
		CircleJoinedActivity circleHome = Robolectric.buildActivity(CircleJoinedActivity.class, home).setup().get();
		assertEquals("散步", ((TextView) circleHome.findViewById(R.id.circlejoined_title)).getText().toString());

		main.findViewById(R.id.square_trend).performClick();
		assertEquals(StaticIntegerFlags.SquareTrend, AppContext.squareFragmentFlag);
		assertEquals(View.VISIBLE, main.getFloatMenuBtn().getVisibility());
		// Switching back to the trend hides the circle list rather than removing it.
		assertEquals(View.GONE, circles.getVisibility());
	}
}
