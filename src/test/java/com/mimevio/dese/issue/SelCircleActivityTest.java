/*
 * Tests publishing end to end through SelCircleActivity against the shared backend Store. The
 * compose screens lead to the circle picker, which lists the user's circles through
 * CircleHostAdapter, uploads each photo, posts, and then returns to MainActivity. Tests create
 * users and circles with PublishFlow, log in through AppHarness and move from screen to screen
 * with next. They check the store through published, which polls for a post by its text, and
 * uploaded, which returns an uploaded file's bytes. Static flags on MainActivity, AppContext and
 * CircleJoinedActivity select the compose flow and the shown tab, and resetFlags restores them
 * after each test.
 */
package com.mimevio.dese.issue;

import static com.mimevio.dese.issue.PublishFlow.next;
import static com.mimevio.dese.issue.PublishFlow.picture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevio.AppHarness;
import com.mimevio.adapter.dynamic.CircleHostAdapter;
import com.mimevio.bean.dynamic.LighterBean;
import com.mimevio.bean.dynamic.PublishCircleBean;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.album.AlbumActivity;
import com.mimevio.dese.circle.CircleJoinedActivity;
import com.mimevio.dese.circle.childfragment.ContentFragment;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.dese.utils.StaticStringFlags;
import com.mimevio.images.utils.FixPhotoes;
import com.mimevio.utils.AppContext;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import backend.Circle;
import backend.Post;
import backend.Store;

/** Publishing: choosing the circles, uploading the photos, sharing, and the post in the feeds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelCircleActivityTest {

	/**
	 * The backend's store; tests read and change it under its monitor because backend threads also
	 * use it.
	 */
	private static Store store;

	@BeforeClass
	public static void startBackend() {
		store = AppHarness.backend().store();
	}

	@After
	public void resetFlags() {
		// Tests set ISSUE_FLAG to choose the tag or lighter flow; putting back 0 and the plaza tab
		// keeps one test's choice from reaching the next.
		MainActivity.ISSUE_FLAG = 0;
		AppContext.mainFragmentFlag = StaticIntegerFlags.PlazaFragment;
		CircleJoinedActivity.IS_RETURN_FROM_CREATE = false;
	}

	/** The post with this text, once the backend has it. */
	private static Post published(final String content) {
		// A one-element array, because the lambda cannot assign a local variable. If several posts
		// share the text, the last one in the list is returned.
		final Post[] found = new Post[1];
		AppHarness.waitFor(() -> {
			synchronized (store) {
				for (Post post : store.posts) {
					if (content.equals(post.content)) {
						found[0] = post;
					}
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The uploaded file behind a photo address. */
	private static byte[] uploaded(String url) {
		return store.getObject(url.substring("http://".length()));
	}

	private static CircleHostAdapter circlesOf(SelCircleActivity screen) {
		final ListView list = (ListView) screen.findViewById(R.id.iscl_listview);
		// The adapter is set only once the user's circles have loaded asynchronously.
		AppHarness.waitFor(() -> list.getAdapter() != null);
		return (CircleHostAdapter) list.getAdapter();
	}

	@Test
	public void aPostMadeFromTheMainScreenIsUploadedPublishedAndShownInTheFeedAndItsCircle() throws Exception {
		// The user owns exactly two circles, so the picker lists two rows in the order the circles
		// were created.
		int user = PublishFlow.newUser("发布者");
		Circle circle = PublishFlow.newCircle(user);
		Circle other = PublishFlow.newCircle(user);
		File red = picture("Publish", "publish-red.png", Color.RED);
		File blue = picture("Publish", "publish-blue.png", Color.BLUE);
		AppHarness.logIn(String.valueOf(user));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.action_b).performClick();
		// Picks album positions 0 and 1; in the post below, photo 0 holds the blue file's bytes
		// and photo 1 the red one's.
		OperatorActivity editor = PublishFlow.chooseInAlbum(next(main, AlbumActivity.class), 0, 1);
		editor.findViewById(R.id.createCommunity).performClick();
		IssueActivity compose = next(editor, IssueActivity.class);
		((EditText) compose.findViewById(R.id.issue_edit)).setText("第一次发布 #晒图#");
		compose.findViewById(R.id.issue_issuetv).performClick();

		SelCircleActivity circles = next(compose, SelCircleActivity.class);
		CircleHostAdapter mine = circlesOf(circles);
		assertEquals(2, mine.getCount());
		assertEquals(circle.circleName, mine.getItem(0).getCircleName());
		assertEquals(other.circleName, mine.getItem(1).getCircleName());
		// OK with nothing selected only shows no_circle_tip.
		circles.findViewById(R.id.iscl_ok).performClick();
		assertEquals(circles.getString(R.string.no_circle_tip), ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) circles.findViewById(R.id.iscl_listview);
		// Builds row 0 through the adapter and clicks it, which selects its circle as a tap in the
		// list would.
		mine.getView(0, null, list).performClick();
		assertEquals(1, mine.getSelectHostDatas().size());
		// Empties the started-activity queue, so the check after publishing sees only the activity
		// started once the post is made.
		shadowOf(circles).clearNextStartedActivities();
		circles.findViewById(R.id.iscl_ok).performClick();

		Post post = published("第一次发布 #晒图#");
		assertEquals(user, post.userId);
		// The text between the # marks becomes the topic, while the stored content keeps the
		// marks.
		assertEquals("晒图", post.topic);
		assertEquals(Collections.singletonList(circle.id), post.circleIds);
		assertEquals(2, post.photos.size());
		assertArrayEquals(Files.readAllBytes(blue.toPath()), uploaded(post.photos.get(0).photoUrl));
		assertArrayEquals(Files.readAllBytes(red.toPath()), uploaded(post.photos.get(1).photoUrl));

		AppHarness.waitFor(() -> shadowOf(circles).peekNextStartedActivity() != null);
		Intent back = shadowOf(circles).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// The way back to MainActivity clears the task, so a new MainActivity is built from that
		// intent to look at the feed.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		MainActivity after = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		after.findViewById(R.id.main_iconplaza).performClick();
		// The plaza fragment is created after the tab click, so the test polls for its recycler.
		AppHarness.waitFor(() -> after.findViewById(R.id.plaza_dese_recycler) != null);
		RecyclerView feed = (RecyclerView) after.findViewById(R.id.plaza_dese_recycler);
		AppHarness.waitFor(() -> feed.findViewHolderForAdapterPosition(0) != null && "第一次发布 #晒图#".equals(
				((TextView) feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.con_item_webview)).getText().toString()));

		CircleJoinedActivity home = Robolectric.buildActivity(CircleJoinedActivity.class, new Intent()
				.putExtra("id", String.valueOf(circle.id)).putExtra("title", circle.circleName).putExtra("circleLog", circle.logoPhotoUrl))
				.setup().get();
		// The circle home is ready once its three fragments are attached; the ContentFragment
		// among them holds the circle's post list.
		AppHarness.waitFor(() -> home.getSupportFragmentManager().getFragments().size() == 3);
		RecyclerView posts = null;
		for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
			if (tab instanceof ContentFragment) {
				posts = (RecyclerView) tab.getView().findViewById(R.id.circlecontent_recycler);
			}
		}
		final RecyclerView circlePosts = posts;
		AppHarness.waitFor(() -> circlePosts.findViewHolderForAdapterPosition(0) != null && "第一次发布 #晒图#".equals(
				((TextView) circlePosts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.con_item_webview)).getText().toString()));
	}

	@Test
	public void publishingWithoutAPhotoIsRefused() throws Exception {
		// The tag flow flag, as the main screen would set it before opening the compose screen.
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_TAG.flag;
		IssueActivity compose = Robolectric.buildActivity(IssueActivity.class,
				new Intent().putExtra("bean", PublishFlow.photoes(picture("None", "p.png", Color.GRAY)))).setup().get();
		((LinearLayout) compose.findViewById(R.id.issue_imglayout)).getChildAt(0).findViewById(R.id.deleIcon).performClick();
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		// Clears earlier starts, so the assertNull below checks that the publish click itself
		// started no screen.
		shadowOf(compose).clearNextStartedActivities();
		compose.findViewById(R.id.issue_issuetv).performClick();
		assertEquals("请至少上传一张图片！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(compose).getNextStartedActivity());
	}

	@Test
	public void aSharedLighterPostFromACircleUploadsAndSharesTheFirstPhotoThenPublishes() throws Exception {
		int user = PublishFlow.newUser("分享者");
		Circle circle = PublishFlow.newCircle(user);
		// A second circle, so the picker has two rows and only the source circle is preselected.
		PublishFlow.newCircle(user);
		AppHarness.logIn(String.valueOf(user));
		// what a circle's floating menu passes on
		PublishCircleBean from = new PublishCircleBean();
		from.setId(String.valueOf(circle.id));
		from.setCircleName(circle.circleName);
		from.setHostCircle(true);
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_LIGHTER.flag;
		File photo = picture("Share", "share.png", Color.GREEN);
		FixPhotoes bean = PublishFlow.photoes(photo);
		LighterBean lighter = new LighterBean();
		lighter.setName("熊猫");
		lighter.setLeft(0.25);
		lighter.setTop(0.5);
		// The lighter, a named mark at relative position (0.25, 0.5), goes on the first photo; the
		// lighter flag makes the editor open IssueLighterActivity.
		bean.getFixPhotoes().get(0).setLighters(lighter);
		OperatorActivity editor = Robolectric.buildActivity(OperatorActivity.class, new Intent().putExtra("bean", bean)
				.putExtra(StaticStringFlags.PublishCircleBean.flag, from)).setup().get();
		editor.findViewById(R.id.createCommunity).performClick();
		IssueLighterActivity compose = next(editor, IssueLighterActivity.class);
		// The share option is turned on before publishing; the share controller's image address
		// then leads to the same bytes as the post's first photo.
		compose.findViewById(R.id.issuedama_sharetowechat).performClick();
		compose.findViewById(R.id.issuedama_issuetv).performClick();

		SelCircleActivity circles = next(compose, SelCircleActivity.class);
		CircleHostAdapter mine = circlesOf(circles);
		assertEquals(2, mine.getCount());
		assertEquals(1, mine.getSelectHostDatas().size());
		assertEquals(String.valueOf(circle.id), mine.getSelectHostDatas().get(0).getId());
		circles.findViewById(R.id.iscl_ok).performClick();

		Post post = published("");
		assertEquals(Collections.singletonList(circle.id), post.circleIds);
		assertNotNull(post.highlight);
		assertEquals("熊猫", post.highlight.word);
		assertEquals(0.25f, post.highlight.locationX, 0.001f);
		// the masked word as the editor computed it (☺* or *☺), and without the figure
		assertEquals(lighter.getDamaName(), post.highlight.highlightResult);
		assertEquals("**", post.highlight.codeContent);
		String shared = AppContext.getInstance().getmController().getShareMedia().getImageUrl();
		assertEquals("来自" + circles.getString(R.string.app_name) + "的分享", AppContext.getInstance().getmController().getShareContent());
		assertArrayEquals(Files.readAllBytes(photo.toPath()), uploaded(shared));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), uploaded(post.photos.get(0).photoUrl));
	}

	@Test
	public void failedUploadsAndARefusedPostLeaveNoLoadingDialogAndARetryPostsEachPhotoOnce() throws Exception {
		int user = PublishFlow.newUser("重试者");
		// The circle belongs to another user and the publisher joins it as a member, so it is
		// listed and the post is accepted.
		Circle circle = PublishFlow.newCircle(PublishFlow.newUser("圈主"));
		synchronized (store) {
			circle.memberIds.add(user);
		}
		AppHarness.logIn(String.valueOf(user));
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_TAG.flag;
		File a = picture("Retry", "a.png", Color.RED);
		File b = picture("Retry", "b.png", Color.BLUE);
		IssueActivity compose = Robolectric.buildActivity(IssueActivity.class,
				new Intent().putExtra("bean", PublishFlow.photoes(a, b))).setup().get();
		((EditText) compose.findViewById(R.id.issue_edit)).setText("重试发布");
		compose.findViewById(R.id.issue_issuetv).performClick();
		SelCircleActivity circles = next(compose, SelCircleActivity.class);
		circlesOf(circles).getView(0, null, (ListView) circles.findViewById(R.id.iscl_listview)).performClick();

		// no photo uploads
		byte[] red = Files.readAllBytes(a.toPath());
		// Both source files are deleted, so every upload fails; the test expects a failure toast
		// and no dialog still showing.
		a.delete();
		b.delete();
		circles.findViewById(R.id.iscl_ok).performClick();
		AppHarness.waitFor(() -> "提交失败，稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertNoLoadingDialog();
		// the first photo uploads, the second does not, and the backend refuses the post
		Files.write(a.toPath(), red);
		synchronized (store) {
			// The cast to Integer makes List.remove(Object) remove the user's id, not the element
			// at index user.
			circle.memberIds.remove((Integer) user);
		}
		circles.findViewById(R.id.iscl_ok).performClick();
		AppHarness.waitFor(() -> "不是该圈子的成员".equals(ShadowToast.getTextOfLatestToast()));
		assertNoLoadingDialog();
		synchronized (store) {
			circle.memberIds.add(user);
		}
		// The third try succeeds with a single photo holding a's bytes: the photo uploaded in the
		// earlier try is posted once, and b, still missing, is left out.
		circles.findViewById(R.id.iscl_ok).performClick();
		Post post = published("重试发布");
		assertEquals(1, post.photos.size());
		assertArrayEquals(red, uploaded(post.photos.get(0).photoUrl));
	}

	private static void assertNoLoadingDialog() {
		// Every dialog shown so far must be closed, which covers the loading dialog shown while
		// publishing.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}
}
