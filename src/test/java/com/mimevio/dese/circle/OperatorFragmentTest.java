/*
 * Robolectric tests for the settings tab of the circle home, run as the owner, an admin or a plain
 * member. Most steps follow the same pattern: tap a settings row, take the intent the home started
 * from its shadow, build that activity by hand from the intent, drive it, and pass its result back
 * to the home with receiveResult. Robolectric does not route results between activities on its
 * own. The checks cover both the backend's Circle object and the home's header views. Two tests
 * close the home while a quit request is pending or finished, to cover late replies.
 */
package com.mimevio.dese.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevio.AppHarness;
import com.mimevio.activity.circle.CreateCircleFinshActivity;
import com.mimevio.activity.circle.CreateCircleInfoActivity;
import com.mimevio.activity.search.SearchMemberActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.circle.childfragment.OperatorFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.Circle;

@RunWith(RobolectricTestRunner.class)
public class OperatorFragmentTest {

	@BeforeClass
	public static void startBackend() {
		AppHarness.backend();
	}

	static View settings(CircleJoinedActivity home) {
		return CircleData.tab(home, OperatorFragment.class).getView();
	}

	/**
	 * The id must name a TextView, or the cast fails.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void adminEditsNameMottoLabelsAndLogo() throws Exception {
		int owner = CircleData.newUser("主");
		int admin = CircleData.newUser("管");
		Circle circle = CircleData.newCircle(1, owner, new Integer[] { admin });
		CircleJoinedActivity home = CircleData.openHome(circle, admin);
		View settings = settings(home);
		// The admin's exit label differs from the owner's label, which is checked in
		// aMemberQuitsAndTheOwnerDissolves.
		assertEquals("退出平方", text(settings, R.id.exitCircleStr));

		settings.findViewById(R.id.mqInfoLayout).performClick();
		ShadowActivity.IntentForResult info = shadowOf(home).getNextStartedActivityForResult();
		CreateCircleFinshActivity edit = Robolectric.buildActivity(CreateCircleFinshActivity.class, info.intent).setup().get();
		// The circle's two tags arrive in one field, joined by a single space.
		assertEquals("甲 乙", ((EditText) edit.findViewById(R.id.create_finsh_tags)).getText().toString());
		((EditText) edit.findViewById(R.id.create_finsh_name)).setText("新名字");
		((EditText) edit.findViewById(R.id.create_finsh_desc)).setText("新宣言");
		((EditText) edit.findViewById(R.id.create_finsh_tags)).setText("甲 丙 丁");
		edit.findViewById(R.id.create_finsh_save).performClick();
		// Saving completes asynchronously, so the result code is read only after the editor is
		// finishing.
		AppHarness.waitFor(() -> edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals(Arrays.asList("甲", "丙", "丁"), circle.tags);
		// The result is returned with the original request intent so the home's onActivityResult
		// can match the request.
		shadowOf(home).receiveResult(info.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		AppHarness.waitFor(() -> "新名字".equals(text(home.getWindow().getDecorView(), R.id.circlejoined_title)));
		assertEquals("新宣言", text(home.getWindow().getDecorView(), R.id.circlejoined_title_info));
		// The third tag view shows the third saved tag.
		assertEquals("丁", text(home.getWindow().getDecorView(), R.id.circlejoined_circletag3));
		// Reopening the editor shows the saved name, so the home's next launch carries the updated
		// values.
		settings.findViewById(R.id.mqInfoLayout).performClick();
		CreateCircleFinshActivity again = Robolectric.buildActivity(CreateCircleFinshActivity.class,
				shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
		assertEquals("新名字", ((EditText) again.findViewById(R.id.create_finsh_name)).getText().toString());

		// The name is changed directly in the backend, behind the app. The final wait shows that
		// the home re-reads the circle after the logo result, rather than only applying the logo.
		circle.circleName = "别处改的名字";
		settings.findViewById(R.id.mqPicLayout).performClick();
		ShadowActivity.IntentForResult pic = shadowOf(home).getNextStartedActivityForResult();
		CreateCircleInfoActivity logo = Robolectric.buildActivity(CreateCircleInfoActivity.class, pic.intent).setup().get();
		logo.findViewById(R.id.create_info_logo).performClick();
		// The logo tap opens a list dialog. Position 1 is the choice that playGalleryAndCrop then
		// answers with a picture.
		ListView source = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
		// The row must be laid out before performItemClick can be given its view.
		AppHarness.waitFor(() -> source.getChildAt(1) != null);
		source.performItemClick(source.getChildAt(1), 1, 1);
		String name = CircleData.playGalleryAndCrop(logo);
		AppHarness.waitFor(() -> logo.isFinishing());
		// The expected URL joins the storage base with the file name returned by the upload. Both
		// the backend circle and the "circleLog" result extra must carry it.
		String url = "http://bpf2015.oss-cn-hangzhou.aliyuncs.com/" + name;
		assertEquals(url, circle.logoPhotoUrl);
		assertEquals(url, shadowOf(logo).getResultIntent().getStringExtra("circleLog"));
		shadowOf(home).receiveResult(pic.intent, Activity.RESULT_OK, shadowOf(logo).getResultIntent());
		AppHarness.waitFor(() -> "别处改的名字".equals(text(home.getWindow().getDecorView(), R.id.circlejoined_title)));
	}

	@Test
	public void adminManagesMembers() {
		int owner = CircleData.newUser("阿主");
		int admin = CircleData.newUser("阿管");
		int member = CircleData.newUser("小丙");
		Circle circle = CircleData.newCircle(1, owner, new Integer[] { admin }, member);
		CircleJoinedActivity home = CircleData.openHome(circle, admin);
		settings(home).findViewById(R.id.mqMemberLayout).performClick();
		SearchMemberActivity manage = Robolectric.buildActivity(SearchMemberActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		ListView list = (ListView) manage.findViewById(R.id.search_member_list);
		AppHarness.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(View.GONE, MemberFragmentTest.row(list, "阿主").findViewById(R.id.search_member_remove).getVisibility());
		assertEquals(View.GONE, MemberFragmentTest.row(list, "阿管").findViewById(R.id.search_member_remove).getVisibility());
		((EditText) manage.findViewById(R.id.search_member_edit)).setText("丙");
		AppHarness.waitFor(() -> list.getAdapter().getCount() == 1);
		MemberFragmentTest.row(list, "小丙").findViewById(R.id.search_member_remove).performClick();
		AppHarness.waitFor(() -> list.getAdapter().getCount() == 0);
		assertTrue(!circle.memberIds.contains(member));
	}

	@Test
	public void aMemberQuitsAndTheOwnerDissolves() {
		int owner = CircleData.newUser("主");
		int member = CircleData.newUser("丙");
		Circle circle = CircleData.newCircle(1, owner, new Integer[0], member);
		CircleJoinedActivity home = CircleData.openHome(circle, member);
		View settings = settings(home);
		// A plain member does not see the logo row.
		assertEquals(View.GONE, settings.findViewById(R.id.mqPicLayout).getVisibility());
		settings.findViewById(R.id.exitCircle).performClick();
		// Leaving asks for confirmation first; the positive button sends the quit and the home
		// finishes.
		MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.out_q_tip), ask.getContentView().getText().toString());
		ask.getActionButton(DialogAction.POSITIVE).performClick();
		AppHarness.waitFor(() -> home.isFinishing());
		assertTrue(!circle.memberIds.contains(member));

		// A new home is opened for the owner on the same circle; the member's home is already
		// finishing.
		CircleJoinedActivity ownersHome = CircleData.openHome(circle, owner);
		View ownersSettings = settings(ownersHome);
		assertEquals("解散平方", text(ownersSettings, R.id.exitCircleStr));
		ownersSettings.findViewById(R.id.exitCircle).performClick();
		MaterialDialog dissolve = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.lose_q_tip), dissolve.getContentView().getText().toString());
		dissolve.getActionButton(DialogAction.POSITIVE).performClick();
		AppHarness.waitFor(() -> ownersHome.isFinishing());
		// After dissolving, the store has no circle under that id.
		assertNull(CircleData.store().circle(circle.id));
	}

	@Test
	public void aQuitAnsweredAfterTheHomeClosedIsDropped() {
		int owner = CircleData.newUser("主");
		int member = CircleData.newUser("丙");
		Circle circle = CircleData.newCircle(1, owner, new Integer[0], member);
		ActivityController<CircleJoinedActivity> home = CircleData.homeController(circle, member);
		settings(home.get()).findViewById(R.id.exitCircle).performClick();
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		home.pause().stop().destroy();
		CircleData.waitForReplies();
		// The request sent before destruction still takes effect in the backend, and its late
		// reply raises nothing.
		assertTrue(!circle.memberIds.contains(member));
	}
}
