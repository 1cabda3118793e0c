package com.mimevio.dese.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimevio.AppHarness;
import com.mimevio.activity.login_register.LoginUserActivity;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.utils.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Post;

/** The row buttons of the post feed on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PlazaRowActionsTest {

	private final PlazaPosts posts = new PlazaPosts();

	@After
	public void removePosts() {
		posts.remove();
	}

	/** The main screen showing the post feed; its first row is the newest post. */
	private View firstRow(MainActivity main) {
		RecyclerView list = PlazaPosts.feedWithRows(main, R.id.plaza_dese_recycler,
				Math.min(20, posts.store().posts.size()));
		return list.getChildAt(0);
	}

	private static String started(MainActivity main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void praiseWithAReactionThenCancelIt() {
		AppHarness.logIn("102");
		Post post = posts.add(101, "表态一下");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View row = firstRow(main);
		TextView praise = (TextView) row.findViewById(R.id.con_item_praise);
		assertEquals("0", praise.getText().toString());

		praise.performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.praise_pop_cool).performClick();
		TextView count = praiseShown(main, "1");
		assertEquals(R.drawable.mq_prise_status_cool, shadowOf(count.getCompoundDrawables()[0]).getCreatedFromResId());
		AppHarness.waitFor(() -> post.praises.size() == 1);
		assertEquals(102, post.praises.get(0).userId);
		assertEquals(3, post.praises.get(0).replyType);

		count.performClick();
		TextView after = praiseShown(main, "0");
		assertEquals(R.drawable.mq_item_priser_button, shadowOf(after.getCompoundDrawables()[0]).getCreatedFromResId());
		AppHarness.waitFor(() -> post.praises.isEmpty());
	}

	/** The first row's praise button once it shows the given count. */
	private TextView praiseShown(MainActivity main, String count) {
		RecyclerView list = (RecyclerView) main.findViewById(R.id.plaza_dese_recycler);
		AppHarness.waitFor(() -> count.equals(((TextView) list.getChildAt(0).findViewById(R.id.con_item_praise)).getText().toString()));
		return (TextView) list.getChildAt(0).findViewById(R.id.con_item_praise);
	}

	@Test
	public void rowButtonsOpenTheLoginScreenWhenLoggedOut() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View row = firstRow(main);
		row.findViewById(R.id.con_item_praise).performClick();
		assertEquals(LoginUserActivity.class.getName(), started(main));
		row.performClick();
		assertEquals(LoginUserActivity.class.getName(), started(main));
		row.findViewById(R.id.con_item_comment).performClick();
		assertEquals(LoginUserActivity.class.getName(), started(main));
	}

	@Test
	public void rowAndCommentButtonOpenThePostsDetail() {
		AppHarness.logIn("101");
		Post post = posts.add(102, "看详情");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View row = firstRow(main);
		row.performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(SquareDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(post.dynamicId, detail.getIntExtra("id", 0));
		row.findViewById(R.id.con_item_comment).performClick();
		assertEquals(post.dynamicId, shadowOf(main).getNextStartedActivity().getIntExtra("id", 0));
	}

	@Test
	public void shareHandsTheTextAndFirstPhotoToTheSharePanel() {
		AppHarness.logIn("101");
		posts.add(102, "分享这张");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		firstRow(main).findViewById(R.id.con_item_share).performClick();
		assertEquals("分享这张", AppContext.getInstance().getmController().getShareContent());
		assertEquals(PlazaPosts.PHOTO, AppContext.getInstance().getmController().getShareMedia().getImageUrl());
	}
}
