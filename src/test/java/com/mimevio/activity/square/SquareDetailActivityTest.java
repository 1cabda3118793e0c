/*
 * Robolectric tests that drive SquareDetailActivity against the in-process backend from
 * AppHarness. Each test puts its own users and posts into the backend's shared Store, always under
 * the store's lock, and then logs in by user id. It opens the screen through open(), then reads
 * the list header and the comment adapter wrapped behind it. Actions are real clicks on the
 * activity's views. Results are checked on screen and in the same Post objects the backend edits,
 * so one test can see both what the screen shows and what the backend stored.
 */
package com.mimevio.activity.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimevio.AppHarness;
import com.mimevio.activity.personal.yuan.OtherActivity;
import com.mimevio.adapter.square.SquareCommentAdapter;
import com.mimevio.dese.R;
import com.mimevio.utils.AppContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.EndpointOutage;
import backend.Post;
import backend.Store;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class SquareDetailActivityTest {

	/**
	 * The share test expects PHOTO, the first photo added by post(), as the shared image URL.
	 */
	private static final String PHOTO = "http://bpf2015.oss-cn-hangzhou.aliyuncs.com/seed-photo-1.png";
	private static final String PHOTO2 = "http://bpf2015.oss-cn-hangzhou.aliyuncs.com/seed-photo-2.png";

	/**
	 * One backend serves every test in the class and is never reset, so tests stay apart through
	 * fresh ids from nextId rather than a cleared store.
	 */
	private static BackendServer backend;

	@BeforeClass
	public static void startBackend() {
		backend = AppHarness.backend();
	}

	/** A user of its own, so that tests do not share data. */
	private static int user(String alias) {
		Store store = backend.store();
		// Tests take this same lock whenever they change store lists, so id allocation and list
		// changes are never interleaved with other code that takes the store lock.
		synchronized (store) {
			User user = new User();
			// Aliases can repeat across tests (several use the same one) because only the id has
			// to be unique.
			user.userId = store.nextId();
			user.userAlias = alias;
			store.users.add(user);
			return user.userId;
		}
	}

	/**
	 * A post of publisher with two photos, two labels, the lighter word 熊猫, a Like from 101 and one
	 * comment per given author.
	 */
	private static Post post(int publisher, int... commenters) {
		Store store = backend.store();
		synchronized (store) {
			Post post = new Post();
			post.dynamicId = store.nextId();
			post.userId = publisher;
			post.content = "周末的 #户外# 风景";
			post.location = "杭州市西湖区";
			// Two hours back is 2 * 60 * 60 * 1000 = 7,200,000 ms, which opensAPost expects the
			// header to show as 2小时前.
			post.createTime = System.currentTimeMillis() - 2 * 60 * 60 * 1000L;
			post.circleIds.add(10001);
			for (String url : new String[] { PHOTO, PHOTO2 }) {
				Post.Photo photo = new Post.Photo();
				photo.id = store.nextId();
				photo.photoUrl = url;
				post.photos.add(photo);
			}
			for (String name : new String[] { "爬山", "湖边" }) {
				Post.Tag tag = new Post.Tag();
				tag.tagName = name;
				tag.locationX = 0.2f;
				tag.locationY = 0.3f;
				post.tags.add(tag);
			}
			// The overlay normally shows highlightResult. Sending a comment that contains word
			// marks the sender as the finder, and the publisher and the finder can reveal word by
			// tapping the first photo.
			post.highlight = new Post.Highlight();
			post.highlight.word = "熊猫";
			post.highlight.highlightResult = "*☺";
			post.highlight.locationX = 0.5f;
			post.highlight.locationY = 0.5f;
			Post.Praise praise = new Post.Praise();
			praise.userId = 101;
			// Reply types 2 to 6 are the like, cool, happy, sad and cheer reactions in the order
			// of praisesWithEachReactionAndCancels, so this seeded praise is a Like.
			praise.replyType = 2;
			post.praises.add(praise);
			for (int i = 0; i < commenters.length; i++) {
				Post.Comment comment = new Post.Comment();
				comment.replyId = store.nextId();
				comment.userId = commenters[i];
				// Every seeded comment is addressed to the publisher, and its content is numbered
				// from 1 (评论1, 评论2, ...) in the order the commenters are given.
				comment.toUserId = publisher;
				comment.content = "评论" + (i + 1);
				comment.replyTime = System.currentTimeMillis();
				post.comments.add(comment);
			}
			store.posts.add(post);
			return post;
		}
	}

	/** Opens the screen as the list adapters do (extra "id", an int) and waits for the post. */
	private static SquareDetailActivity open(Post post) {
		// dynamicId goes in as an int extra, matching the type the screen reads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareDetailActivity.class).putExtra("id", post.dynamicId);
		SquareDetailActivity activity = Robolectric.buildActivity(SquareDetailActivity.class, intent).setup().get();
		// The loading view turning GONE is taken as the sign that the post request has finished,
		// successfully or not.
		AppHarness.waitFor(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
		// the screen draws the overlays once more 500 ms after the post arrived
		try {
			// 700 ms leaves room past the 500 ms delay, and idle() then runs the redraw that was
			// posted to the main looper, so the overlays are final before the test inspects them.
			Thread.sleep(700);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static View header(SquareDetailActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Row 0 of a HeaderViewListAdapter is the header view itself, so the view returned is the
		// live header, and clicks on it reach the activity.
		return list.getAdapter().getView(0, null, list);
	}

	private static SquareCommentAdapter comments(SquareDetailActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// The cast holds only while the list has a header, which makes getAdapter return a
		// HeaderViewListAdapter.
		return (SquareCommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Texts of the views with this id among the children of group. */
	private static List<String> texts(View group, int id) {
		List<String> out = new ArrayList<String>();
		ViewGroup g = (ViewGroup) group;
		for (int i = 0; i < g.getChildCount(); i++) {
			// findViewById also matches the child itself, and children without this id are
			// skipped, so label and lighter entries in the same overlay are told apart by id.
			TextView tv = (TextView) g.getChildAt(i).findViewById(id);
			if (tv != null) {
				out.add(tv.getText().toString());
			}
		}
		return out;
	}

	private static int drawableRes(ImageView view) {
		// Icons are compared by the resource id the drawable was inflated from, not by bitmap
		// content.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Taps list row position (the header is row 0). */
	private static void tapRow(SquareDetailActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// A fresh view is built for the row, and position doubles as the row id, which reaches the
		// list's OnItemClickListener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void send(SquareDetailActivity activity, String text) {
		((EditText) activity.findViewById(R.id.commetContent)).setText(text);
		// The text must be set before the click, because the send handler reads the field at click
		// time.
		activity.findViewById(R.id.sendButtonView).performClick();
	}

	@Test
	public void opensAPost() {
		int commenter = user("阿木");
		Post post = post(101, commenter);
		AppHarness.logIn("102");
		SquareDetailActivity activity = open(post);
		View header = header(activity);
		assertEquals("山风", text(header, R.id.nikName));
		assertEquals("2小时前", text(header, R.id.timerView));
		assertEquals("杭州市西湖区", text(header, R.id.address));
		assertEquals("周末的 #户外# 风景", text(header, R.id.ll_contentView));
		// The avatar and the first photo load asynchronously, so the test waits for both drawables
		// before it checks the image rows.
		AppHarness.waitFor(() -> ((ImageView) header.findViewById(R.id.perPic)).getDrawable() != null
				&& ((ImageView) header.findViewById(R.id.firstImage)).getDrawable() != null);
		ViewGroup more = (ViewGroup) header.findViewById(R.id.imageViews);
		// With two photos, this container holds only a single child next to firstImage.
		assertEquals(1, more.getChildCount());
		View overlay = header.findViewById(R.id.lableAndLighterContentView);
		assertTrue(texts(overlay, R.id.lableName).contains("爬山"));
		assertTrue(texts(overlay, R.id.lableName).contains("湖边"));
		assertTrue(texts(overlay, R.id.lighterName).contains("*☺"));
		// Nobody has found the lighter yet, so the indicator uses the unfound icon.
		assertEquals(R.drawable.mq_unfind, drawableRes((ImageView) header.findViewById(R.id.powerView)));
		assertEquals(View.VISIBLE, header.findViewById(R.id.fourView).getVisibility());
		assertEquals("1", text(header, R.id.priserNum));
		ViewGroup priser = (ViewGroup) header.findViewById(R.id.priser);
		assertEquals(1, priser.getChildCount());
		assertEquals(R.drawable.mq_square_type_lick, drawableRes((ImageView) priser.getChildAt(0).findViewById(R.id.priserType)));
		assertEquals(1, comments(activity).getCount());
		assertEquals("阿木", comments(activity).getItem(0).getReplyer().getUserAlias());
		// The count comes from the one seeded comment.
		assertEquals("1", text(header, R.id.commentNum));
	}

	@Test
	public void commentsRepliesAndFindsTheLighter() {
		int commenter = user("阿木");
		Post post = post(101, commenter);
		AppHarness.logIn("102");
		SquareDetailActivity activity = open(post);
		SquareCommentAdapter adapter = comments(activity);

		// A plain comment is stored as commentType 0 and addressed to the publisher, 101.
		send(activity, "真好看");
		AppHarness.waitFor(() -> adapter.getCount() == 2);
		assertEquals("真好看", adapter.getItem(1).getContent());
		Post.Comment stored = post.comments.get(1);
		assertEquals(102, stored.userId);
		assertEquals(0, stored.commentType);
		assertEquals(Integer.valueOf(101), stored.toUserId);

		// Row 1 is the first comment, written by someone else, so tapping it switches to reply
		// mode and the hint names the author.
		tapRow(activity, 1);
		assertEquals("回复阿木:", ((EditText) activity.findViewById(R.id.commetContent)).getHint().toString());
		send(activity, "同意");
		AppHarness.waitFor(() -> adapter.getCount() == 3);
		stored = post.comments.get(2);
		assertEquals(1, stored.commentType);
		assertEquals(Integer.valueOf(commenter), stored.toUserId);
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Adapter position 3 is the third comment, because the header takes position 0.
		assertEquals("回复 阿木：同意", text(list.getAdapter().getView(3, null, list), R.id.commentContent));
		assertEquals("3", text(header(activity), R.id.commentNum));

		// The text contains the lighter's word, so the sender becomes the finder. The stored
		// commentType is 0 again, which shows that reply mode ends after one send.
		send(activity, "是只熊猫吧");
		AppHarness.waitFor(() -> adapter.getCount() == 4);
		assertEquals("恭喜你发现亮点,棒棒哒~", ShadowToast.getTextOfLatestToast());
		assertEquals(Integer.valueOf(102), post.highlight.lightUserId);
		assertEquals(0, post.comments.get(3).commentType);
		View header = header(activity);
		assertEquals(View.VISIBLE, header.findViewById(R.id.thirdView).getVisibility());
		// The finder row shows 测试 for the logged-in user 102.
		assertEquals("测试", text(header, R.id.firstFindlighter));
		assertEquals(R.drawable.mq_find, drawableRes((ImageView) header.findViewById(R.id.powerView)));
	}

	@Test
	public void deletesTheTappedOwnComment() {
		int other = user("阿木");
		// Comments are ordered as other, own, own. Row 2 is the first own comment, and the second
		// one must survive the delete.
		Post post = post(101, other, 102, 102);
		int tapped = post.comments.get(1).replyId;
		int kept = post.comments.get(2).replyId;
		AppHarness.logIn("102");
		SquareDetailActivity activity = open(post);
		SquareCommentAdapter adapter = comments(activity);

		// Tapping an own comment opens the delete popup instead of reply mode.
		tapRow(activity, 2);
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		// Confirming closes the popup at once, before the backend answers.
		window.getContentView().findViewById(R.id.delect_pop_confirm).performClick();
		assertFalse(window.isShowing());
		AppHarness.waitFor(() -> adapter.getCount() == 2);
		assertEquals("评论1", adapter.getItem(0).getContent());
		assertEquals(String.valueOf(kept), adapter.getItem(1).getReplyId());
		assertEquals(2, post.comments.size());
		for (Post.Comment c : post.comments) {
			assertTrue(c.replyId != tapped);
		}
	}

	@Test
	public void deletingACommentGoneFromTheBackendShowsItsMessage() {
		Post post = post(101, 102);
		AppHarness.logIn("102");
		SquareDetailActivity activity = open(post);
		// Clearing the comments under the store lock makes the backend lose the comment while the
		// screen still lists it.
		synchronized (backend.store()) {
			post.comments.clear();
		}
		tapRow(activity, 1);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.delect_pop_confirm).performClick();
		AppHarness.waitFor(() -> "评论不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The comment is still listed after the backend refuses the delete.
		assertEquals(1, comments(activity).getCount());
	}

	@Test
	public void aDeleteThatGetsNoAnswerKeepsTheComment() {
		Post post = post(101, 102);
		AppHarness.logIn("102");
		SquareDetailActivity activity = open(post);
		// restore runs in finally, because the backend is shared and a failed endpoint would break
		// later tests.
		EndpointOutage.fail(backend, "/dynamic/comment/delete");
		try {
			tapRow(activity, 1);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.delect_pop_confirm).performClick();
			AppHarness.waitFor(() -> activity.getString(R.string.request_faith).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			EndpointOutage.restore(backend);
		}
		// A failed request leaves both the list and the stored comments unchanged.
		assertEquals(1, comments(activity).getCount());
		assertEquals(1, post.comments.size());
	}

	@Test
	public void praisesWithEachReactionAndCancels() {
		Post post = post(101);
		AppHarness.logIn("102");
		SquareDetailActivity activity = open(post);
		ImageView button = (ImageView) activity.findViewById(R.id.priseButton);
		View types = activity.findViewById(R.id.priseTypeView);
		ViewGroup priser = (ViewGroup) header(activity).findViewById(R.id.priser);
		int[] views = { R.id.likePrise, R.id.coolPrise, R.id.happyPrise, R.id.sadPrise, R.id.cheerPrise };
		int[] icons = { R.drawable.mq_prise_status_like, R.drawable.mq_prise_status_cool, R.drawable.mq_prise_status_happy,
				R.drawable.mq_prise_status_sad, R.drawable.mq_prise_status_cheer };
		for (int i = 0; i < views.length; i++) {
			// View index i maps to reply type i + 2, so likePrise is 2 and cheerPrise is 6.
			final int type = i + 2;
			button.performClick();
			assertEquals(View.VISIBLE, types.getVisibility());
			activity.findViewById(views[i]).performClick();
			assertEquals(View.GONE, types.getVisibility());
			// Two praisers means the seeded one from 101 plus this user's new praise.
			AppHarness.waitFor(() -> priser.getChildCount() == 2);
			assertEquals(icons[i], drawableRes(button));
			assertEquals(type, post.praises.get(1).replyType);
			assertEquals(102, post.praises.get(1).userId);

			// While this user's praise exists, the button cancels it instead of opening the
			// picker, which puts the button icon back to the default.
			button.performClick();
			AppHarness.waitFor(() -> priser.getChildCount() == 1);
			assertEquals(R.drawable.mq_item_priser_button, drawableRes(button));
			assertEquals(1, post.praises.size());
			assertEquals("1", text(header(activity), R.id.priserNum));
		}
	}

	@Test
	public void firstPhotoShowsTheLighterToPublisherAndFinderAndTogglesLabels() {
		Post post = post(101);
		AppHarness.logIn("101");
		SquareDetailActivity activity = open(post);
		View header = header(activity);
		View overlay = header.findViewById(R.id.lableAndLighterContentView);
		// The publisher's first tap reveals the word and hides the labels. After 3 s the overlay
		// goes back to highlightResult, and a second tap brings the labels back.
		header.findViewById(R.id.firstImage).performClick();
		assertEquals("[熊猫]", texts(overlay, R.id.lighterName).toString());
		assertTrue(texts(overlay, R.id.lableName).isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("[*☺]", texts(overlay, R.id.lighterName).toString());
		assertTrue(texts(overlay, R.id.lableName).isEmpty());
		header.findViewById(R.id.firstImage).performClick();
		assertEquals("[熊猫]", texts(overlay, R.id.lighterName).toString());
		assertEquals(2, texts(overlay, R.id.lableName).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("[*☺]", texts(overlay, R.id.lighterName).toString());
		assertEquals(2, texts(overlay, R.id.lableName).size());

		// Setting lightUserId directly marks 102 as finder without going through a comment.
		Post found = post(101);
		found.highlight.lightUserId = 102;
		AppHarness.logIn("102");
		activity = open(found);
		header = header(activity);
		assertEquals(View.VISIBLE, header.findViewById(R.id.thirdView).getVisibility());
		overlay = header.findViewById(R.id.lableAndLighterContentView);
		header.findViewById(R.id.firstImage).performClick();
		assertEquals("[熊猫]", texts(overlay, R.id.lighterName).toString());

		// A fresh user is neither the publisher nor the finder, so the word stays hidden.
		AppHarness.logIn(String.valueOf(user("路人")));
		activity = open(post(101));
		header = header(activity);
		overlay = header.findViewById(R.id.lableAndLighterContentView);
		header.findViewById(R.id.firstImage).performClick();
		assertFalse(texts(overlay, R.id.lighterName).contains("熊猫"));
	}

	@Test
	public void publisherAndPraisersOpenTheirScreens() {
		Post post = post(101);
		AppHarness.logIn("102");
		SquareDetailActivity activity = open(post);
		View header = header(activity);
		header.findViewById(R.id.nikName).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OtherActivity.class.getName(), next.getComponent().getClassName());
		// The publisher's id travels as a String extra, even though Post ids are ints.
		assertEquals("101", next.getStringExtra("userId"));
		header.findViewById(R.id.perPic).performClick();
		assertEquals("101", shadowOf(activity).getNextStartedActivity().getStringExtra("userId"));

		header.findViewById(R.id.fourView).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SquareLikeDetailActivity.class.getName(), next.getComponent().getClassName());
		// The likes screen is built from the captured intent, so the extras it carries are what it
		// needs to list the praise.
		SquareLikeDetailActivity likes = Robolectric.buildActivity(SquareLikeDetailActivity.class, next).setup().get();
		ListView list = (ListView) likes.findViewById(R.id.likeList);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("山风", text(row, R.id.likeName));
		assertEquals(R.drawable.mq_square_type_lick, drawableRes((ImageView) row.findViewById(R.id.likeType)));
	}

	@Test
	public void sharesTheTextAndFirstPhoto() {
		Post post = post(101);
		AppHarness.logIn("102");
		SquareDetailActivity activity = open(post);
		// createCommunity is the share action. It passes the post text and the first photo to the
		// app's share controller without showing any toast.
		activity.findViewById(R.id.createCommunity).performClick();
		assertEquals("周末的 #户外# 风景", AppContext.getInstance().getmController().getShareContent());
		assertNotNull(AppContext.getInstance().getmController().getShareMedia());
		assertEquals(PHOTO, AppContext.getInstance().getmController().getShareMedia().getImageUrl());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesAPostWithoutPhotosAndOnlyBackWorksOnAPostThatDidNotLoad() {
		Post post = post(101);
		synchronized (backend.store()) {
			post.photos.clear();
		}
		AppHarness.logIn("102");
		SquareDetailActivity activity = open(post);
		activity.findViewById(R.id.createCommunity).performClick();
		assertEquals("周末的 #户外# 风景", AppContext.getInstance().getmController().getShareContent());
		// With no photos, share media still exists but has a null image URL.
		assertNull(AppContext.getInstance().getmController().getShareMedia().getImageUrl());

		// This post is never added to the store, so the backend answers that the post does not
		// exist.
		Post gone = new Post();
		gone.dynamicId = backend.store().nextId();
		SquareDetailActivity failed = open(gone);
		assertEquals("动态不存在", ShadowToast.getTextOfLatestToast());
		// Sharing, sending, praising and tapping the photo must all be harmless on an unloaded
		// post, and only back finishes the activity.
		failed.findViewById(R.id.createCommunity).performClick();
		send(failed, "在吗");
		failed.findViewById(R.id.likePrise).performClick();
		header(failed).findViewById(R.id.firstImage).performClick();
		assertFalse(failed.isFinishing());
		failed.findViewById(R.id.back).performClick();
		assertTrue(failed.isFinishing());
	}
}
