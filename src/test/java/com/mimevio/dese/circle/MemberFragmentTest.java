/*
 * Robolectric tests drive the member tab of the circle home against the shared in-process backend.
 * Each test creates users and a circle through CircleData, opens the home as one of those users,
 * and waits for the list before it touches a row. shownList waits until the adapter holds an exact
 * number of items, and row finds an item by nickname and then waits for its view to be laid out.
 * Taps on rows open different dialogs depending on the viewer's role and the clicked member's
 * role, and their actions are checked against the backend's Circle object.
 */
package com.mimevio.dese.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevio.AppHarness;
import com.mimevio.activity.circle.dialog.ManipulateDialog;
import com.mimevio.activity.circle.dialog.ManipulateDialog1;
import com.mimevio.activity.circle.dialog.ManipulateDialog3;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleMemberDetail;
import com.mimevio.dese.circle.childfragment.MemberFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Circle;
import backend.EndpointOutage;

@RunWith(RobolectricTestRunner.class)
public class MemberFragmentTest {

	@BeforeClass
	public static void startBackend() {
		// Touching the backend once before any test brings it up before the first activity sends a
		// request.
		AppHarness.backend();
	}

	/** The list's row of that member, laid out. */
	static View row(ListView list, String name) {
		// Items are matched by nickname through the adapter, then the view is taken from the
		// visible children at the same index. That is correct only while the list shows item 0 as
		// its first child, so it needs a list short enough not to scroll.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((CircleMemberDetail) list.getAdapter().getItem(i)).getNickname())) {
				final int position = i;
				AppHarness.waitFor(() -> list.getChildAt(position) != null);
				return list.getChildAt(position);
			}
		}
		// An unknown nickname fails the test, with the name as the message.
		throw new AssertionError(name);
	}

	static ListView shownList(MemberFragment tab, int count) {
		ListView list = (ListView) tab.getView().findViewById(R.id.memberLst);
		// Waiting for an exact count, not just a non-null adapter, tells callers when a search
		// filter has taken effect. For example, shownList(tab, 1) after typing returns only once
		// the list has narrowed to one row.
		AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	@Test
	public void ownerSeesRolesSearchesAndSetsOrCancelsAnAdmin() {
		int owner = CircleData.newUser("阿主");
		int admin = CircleData.newUser("阿管");
		int member = CircleData.newUser("小丙");
		// The admin goes in the admins array and the member is a trailing plain member, so
		// together with the owner the list has three rows.
		Circle circle = CircleData.newCircle(1, owner, new Integer[] { admin }, member);
		CircleJoinedActivity home = CircleData.openHome(circle, owner);
		MemberFragment tab = CircleData.tab(home, MemberFragment.class);
		ListView list = shownList(tab, 3);
		assertEquals("3", ((TextView) tab.getView().findViewById(R.id.memberCount)).getText().toString());
		// The role badge shows for the owner and the admin, and is hidden for a plain member.
		assertEquals(View.VISIBLE, row(list, "阿主").findViewById(R.id.circleMemRole).getVisibility());
		assertEquals(View.VISIBLE, row(list, "阿管").findViewById(R.id.circleMemRole).getVisibility());
		assertEquals(View.GONE, row(list, "小丙").findViewById(R.id.circleMemRole).getVisibility());

		// The search bar starts hidden; tapping its entry reveals it, and the typed text narrows
		// the list.
		tab.getView().findViewById(R.id.ll_constact_serach).performClick();
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.ll_sv).getVisibility());
		((EditText) tab.getView().findViewById(R.id.inputSvContext)).setText("丙");
		ListView found = shownList(tab, 1);

		row(found, "小丙").performClick();
		Dialog set = ShadowDialog.getLatestDialog();
		assertTrue(set instanceof ManipulateDialog);
		// The first dialog, on a plain member, makes them an admin.
		set.findViewById(R.id.mani_action).performClick();
		// The wait covers both the backend and the row. Because row() looks the view up again on
		// each poll, the badge check sees the re-rendered row.
		AppHarness.waitFor(() -> circle.adminIds.contains(member)
				&& row(found, "小丙").findViewById(R.id.circleMemRole).getVisibility() == View.VISIBLE);

		// Once the member is an admin, the same tap opens the other dialog, whose action removes
		// the role.
		row(found, "小丙").performClick();
		Dialog cancel = ShadowDialog.getLatestDialog();
		assertTrue(cancel instanceof ManipulateDialog1);
		cancel.findViewById(R.id.mani_action).performClick();
		AppHarness.waitFor(() -> !circle.adminIds.contains(member));

		tab.getView().findViewById(R.id.createinvite_btn).performClick();
		Intent code = shadowOf(home).getNextStartedActivity();
		assertEquals(CircleCodeActivity.class.getName(), code.getComponent().getClassName());
		// getIntExtra falls back to 0, so a missing extra only passes if the circle's id happens
		// to be 0.
		assertEquals(circle.id, code.getIntExtra("circleId", 0));
	}

	@Test
	public void plainMemberGetsNoRoleAction() {
		int owner = CircleData.newUser("阿主");
		int member = CircleData.newUser("小丙");
		Circle circle = CircleData.newCircle(1, owner, new Integer[0], member);
		CircleJoinedActivity home = CircleData.openHome(circle, member);
		ListView list = shownList(CircleData.tab(home, MemberFragment.class), 2);
		row(list, "阿主").performClick();
		Dialog card = ShadowDialog.getLatestDialog();
		assertTrue(card instanceof ManipulateDialog3);
		// When a plain member views another member, they get the card dialog with its action
		// hidden, and it shows only the name.
		assertEquals(View.GONE, card.findViewById(R.id.mani_action).getVisibility());
		assertEquals("阿主", ((TextView) card.findViewById(R.id.mani_name)).getText().toString());
	}

	@Test
	public void aMemberListFailingAfterTheHomeClosedIsDropped() {
		int owner = CircleData.newUser("阿主");
		Circle circle = CircleData.newCircle(1, owner, new Integer[0]);
		ActivityController<CircleJoinedActivity> home = CircleData.homeController(circle, owner);
		// The first list, holding just the owner, is loaded before the outage, so only requests
		// made after it hit the failing endpoint.
		shownList(CircleData.tab(home.get(), MemberFragment.class), 1);
		EndpointOutage.fail(AppHarness.backend(), "/circle/member");
		try {
			EditText search = (EditText) CircleData.tab(home.get(), MemberFragment.class).getView().findViewById(R.id.inputSvContext);
			search.setText("阿");
			search.setText("");
			// Changing the search text and then destroying the home before waitForReplies makes
			// any reply those changes caused arrive after the activity is gone. The test passes if
			// that raises nothing.
			home.pause().stop().destroy();
			CircleData.waitForReplies();
		} finally {
			// Restoring in finally keeps the outage from reaching later tests, which share the
			// same backend.
			EndpointOutage.restore(AppHarness.backend());
		}
	}
}
