/*
 * Builds each of the five plaza row adapters directly inside a bare Robolectric activity instead
 * of through the main screen. Each adapter gets small lists of beans converted from backend posts.
 * A kind number from 0 to 4 chooses the adapter and the bean type, and for kind 3 a second set of
 * view ids. The helpers item, adapter, onlyRow and id all share that numbering, so a new kind must
 * be added to every one of them. Clicks are checked through intents taken from the activity
 * shadow, through the share controller in AppContext, and through praises recorded on the backend
 * Post.
 */
package com.mimevio.dese.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimevio.AppHarness;
import com.mimevio.activity.personal.yuan.OtherActivity;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.bean.dynamic.DynamicPhotos;
import com.mimevio.bean.dynamic.PublishUser;
import com.mimevio.bean.square.SquareBean;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleDynamicDetail;
import com.mimevio.dese.bean.CircleDynamicPhoto;
import com.mimevio.dese.bean.UserSnapshoot;
import com.mimevio.dese.plaza.adapter.DeSeAdapter;
import com.mimevio.dese.plaza.adapter.PlazaAdapter;
import com.mimevio.dese.plaza.adapter.PlazaAdapterForDama;
import com.mimevio.dese.plaza.adapter.PlazaViewHolder;
import com.mimevio.dese.plaza.adapter.PlazaWithHeaderAdapter;
import com.mimevio.utils.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import backend.Post;

/**
 * DeSeAdapter, PlazaWithHeaderAdapter and the top-level PlazaViewHolder, for a caller that gives them
 * posts; and all five row adapters of the plaza with posts that lack photos, praises or a publisher.
 */
@RunWith(RobolectricTestRunner.class)
public class UnusedAdaptersTest {

	private final PlazaPosts posts = new PlazaPosts();
	/**
	 * One plain activity per test instance hosts every list the test builds.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@After
	public void removePosts() {
		posts.remove();
	}

	/** A list on the screen holding the adapter; answers the row at the position once it is laid out. */
	private View row(RecyclerView.Adapter<?> adapter, int position) {
		// Each call makes a new list. setContentView replaces any earlier one, so in the loops
		// only the latest list is attached.
		RecyclerView list = new RecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setAdapter(adapter);
		activity.setContentView(list);
		// Waits until more children than position are laid out. For example, position 1 needs both
		// the header and the first row.
		AppHarness.waitFor(() -> list.getChildCount() > position);
		return list.getChildAt(position);
	}

	/**
	 * Every SquareBean gets the same alias and comment count "0". Its photo list repeats one
	 * DynamicPhotos object photos times and comes from Collections.nCopies, which is a list that
	 * cannot be changed. With photos 0 it is empty, not null.
	 */
	private static SquareBean squareBean(Post post, int photos) {
		SquareBean bean = new SquareBean();
		bean.setDynamicId(String.valueOf(post.dynamicId));
		bean.setContent(post.content);
		bean.setCreateTime(String.valueOf(post.createTime));
		bean.setCommentCount("0");
		PublishUser user = new PublishUser();
		user.setUserId(post.userId);
		user.setUserAlias("山风");
		bean.setPublishUser(user);
		DynamicPhotos photo = new DynamicPhotos();
		photo.setPhotoUrl(PlazaPosts.PHOTO);
		bean.setDynamicPhotos(Collections.nCopies(photos, photo));
		return bean;
	}

	/** The post as the feed adapters get it; without photos its photo list is null. */
	private static CircleDynamicDetail detail(Post post, int photos) {
		// Unlike squareBean, zero photos gives a null list, so the loops test null handling for
		// kinds 0 to 2 and empty lists for kinds 3 and 4. Other counts give a list that can be
		// changed.
		CircleDynamicDetail item = new CircleDynamicDetail();
		item.setDynamicId(post.dynamicId);
		item.setContent(post.content);
		UserSnapshoot user = new UserSnapshoot();
		user.setUserId(post.userId);
		item.setPublishUser(user);
		CircleDynamicPhoto photo = new CircleDynamicPhoto();
		photo.setPhotoUrl(PlazaPosts.PHOTO);
		item.setDynamicPhotos(photos == 0 ? null : new ArrayList<>(Collections.nCopies(photos, photo)));
		return item;
	}

	// The five row adapters by number: PlazaAdapter, PlazaAdapterForDama, PlazaWithHeaderAdapter,
	// DeSeAdapter (its own view ids) and the top-level holder.
	private static Object item(int kind, Post post, int photos) {
		// Kinds 0 to 2 take CircleDynamicDetail and kinds 3 and 4 take SquareBean. For example,
		// kind 3 gets squareBean.
		return kind < 3 ? detail(post, photos) : squareBean(post, photos);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private RecyclerView.Adapter<?> adapter(int kind, List datas) {
		// A raw List lets one parameter carry either bean type. Any kind of 4 or more gives
		// HolderCaller.
		return kind == 0 ? new PlazaAdapter(activity, datas) : kind == 1 ? new PlazaAdapterForDama(activity, datas)
				: kind == 2 ? new PlazaWithHeaderAdapter(activity, datas) : kind == 3 ? new DeSeAdapter(activity, datas)
				: new HolderCaller(datas);
	}

	/** The row of the adapter's one post (after the header row of PlazaWithHeaderAdapter). */
	private View onlyRow(int kind, List<Object> datas) {
		// PlazaWithHeaderAdapter puts its header at position 0, so its post row is at position 1.
		return row(adapter(kind, datas), kind == 2 ? 1 : 0);
	}

	private static int id(int kind, int plazaId, int deSeId) {
		// Only DeSeAdapter uses other ids. For sharing, kind 3 gives shareButton and any other
		// kind gives con_item_share.
		return kind == 3 ? deSeId : plazaId;
	}

	private static void waitForText(View row, int id, String text) {
		AppHarness.waitFor(() -> text.equals(((TextView) row.findViewById(id)).getText().toString()));
	}

	private static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertShared(String content) {
		// Every bean built here has a single photo, PlazaPosts.PHOTO, so it must be the shared
		// image.
		assertEquals(content, AppContext.getInstance().getmController().getShareContent());
		assertEquals(PlazaPosts.PHOTO, AppContext.getInstance().getmController().getShareMedia().getImageUrl());
	}

	@Test
	public void deSeAdapterRowPraisesOpensDetailProfileAndShares() {
		AppHarness.logIn("102");
		Post post = posts.add(101, "德色行");
		// The singleton is copied into an ArrayList so the adapter gets a list it can change.
		View row = row(new DeSeAdapter(activity, new ArrayList<>(Collections.singletonList(squareBean(post, 1)))), 0);
		assertEquals("山风", ((TextView) row.findViewById(R.id.nikName)).getText().toString());
		assertEquals("0", ((TextView) row.findViewById(R.id.priseNum)).getText().toString());

		row.findViewById(R.id.priseButton).performClick();
		// The praise button first shows the reaction picker. The happy reaction is expected to
		// record reply type 4.
		AppHarness.waitFor(() -> row.findViewById(R.id.priseTypeView).getVisibility() == View.VISIBLE);
		row.findViewById(R.id.happyPrise).performClick();
		waitForText(row, R.id.priseNum, "1");
		assertEquals(4, post.praises.get(0).replyType);

		row.performClick();
		Intent detail = started(activity);
		assertEquals(SquareDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(post.dynamicId, detail.getIntExtra("id", 0));
		row.findViewById(R.id.commentButton).performClick();
		assertEquals(post.dynamicId, started(activity).getIntExtra("id", 0));
		// The avatar and the name both open OtherActivity with the publisher's id passed as a
		// String, not an int.
		row.findViewById(R.id.perPic).performClick();
		Intent profile = started(activity);
		assertEquals(OtherActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("101", profile.getStringExtra("userId"));
		row.findViewById(R.id.nikName).performClick();
		assertEquals("101", started(activity).getStringExtra("userId"));
		row.findViewById(R.id.shareButton).performClick();
		assertShared("德色行");
	}

	/** The least adapter that uses the top-level holder, as a caller would. */
	private class HolderCaller extends RecyclerView.Adapter<PlazaViewHolder> {
		/**
		 * The list stays owned by the caller. The holder receives it again on every bind.
		 */
		final List<SquareBean> datas;

		HolderCaller(List<SquareBean> datas) {
			this.datas = datas;
		}

		@Override
		public PlazaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflating with a null parent means the layout root's XML layout params are not
			// applied.
			View view = LayoutInflater.from(activity).inflate(R.layout.content_item_layout, null);
			return new PlazaViewHolder(view, new LinkedList<String>(), activity, new WeakReference<>(activity), this);
		}

		@Override
		public void onBindViewHolder(PlazaViewHolder holder, int position) {
			// The list is set before addDetail so that the holder has the list this position
			// indexes.
			holder.setDatas(datas);
			holder.addDetail(datas.get(position), position);
		}

		@Override
		public int getItemCount() {
			return datas.size();
		}
	}

	@Test
	public void plazaViewHolderCommentOpensDetailAndPraiseAndShareWork() {
		AppHarness.logIn("102");
		Post post = posts.add(101, "外层行");
		View row = row(new HolderCaller(new ArrayList<>(Collections.singletonList(squareBean(post, 1)))), 0);

		row.findViewById(R.id.con_item_comment).performClick();
		Intent detail = started(activity);
		assertEquals(SquareDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(post.dynamicId, detail.getIntExtra("id", 0));

		row.findViewById(R.id.con_item_praise).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The sad reaction is expected to record reply type 5.
		pop.getContentView().findViewById(R.id.praise_pop_sad).performClick();
		waitForText(row, R.id.con_item_praise, "1");
		assertEquals(5, post.praises.get(0).replyType);

		row.findViewById(R.id.con_item_share).performClick();
		assertShared("外层行");
	}

	@Test
	public void plazaWithHeaderAdapterShowsAHeaderThenRowsThatPraiseOpenDetailAndShare() {
		AppHarness.logIn("102");
		Post post = posts.add(101, "带头部");
		CircleDynamicDetail item = detail(post, 1);
		View row = row(new PlazaWithHeaderAdapter(activity, new ArrayList<>(Collections.singletonList(item))), 1);
		// Row 0 is the header, which has no praise button.
		assertEquals(null, ((RecyclerView) row.getParent()).getChildAt(0).findViewById(R.id.con_item_praise));
		assertEquals("带头部", ((TextView) row.findViewById(R.id.con_item_webview)).getText().toString());

		row.findViewById(R.id.con_item_praise).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.praise_pop_like).performClick();
		waitForText(row, R.id.con_item_praise, "1");
		// The like reaction is expected to record reply type 2 on the backend post.
		AppHarness.waitFor(() -> post.praises.size() == 1 && post.praises.get(0).replyType == 2);

		row.performClick();
		assertEquals(post.dynamicId, started(activity).getIntExtra("id", 0));
		row.findViewById(R.id.con_item_share).performClick();
		assertShared("带头部");
	}

	@Test
	public void shareOnAPostWithoutPhotosSharesItsTextAndNoImage() {
		AppHarness.logIn("102");
		Post post = posts.add(101, "只有文字");
		// Every kind is tried in turn, each with a new list that replaces the last one.
		for (int kind = 0; kind < 5; kind++) {
			View row = onlyRow(kind, new ArrayList<>(Collections.singletonList(item(kind, post, 0))));
			// Clearing the share content first stops a value left by the previous kind from
			// passing the check.
			AppContext.getInstance().getmController().setShareContent(null);
			row.findViewById(id(kind, R.id.con_item_share, R.id.shareButton)).performClick();
			assertEquals("只有文字", AppContext.getInstance().getmController().getShareContent());
			// Kinds 0 to 2 get a null photo list and kinds 3 and 4 an empty one. Either way no
			// image URL may be shared.
			assertNull(AppContext.getInstance().getmController().getShareMedia().getImageUrl());
		}
	}

	@Test
	public void aPraiseOnAPostWithNoPraiseListIsCounted() {
		AppHarness.logIn("102");
		// Only kinds 0 to 2 take CircleDynamicDetail, the bean whose praise list is set to null
		// here. A new post for each kind means each backend post ends with exactly one praise.
		for (int kind = 0; kind < 3; kind++) {
			Post post = posts.add(101, "还没人表态");
			CircleDynamicDetail item = detail(post, 1);
			item.setPraises(null);
			View row = onlyRow(kind, new ArrayList<>(Collections.singletonList(item)));
			row.findViewById(R.id.con_item_praise).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.praise_pop_like).performClick();
			waitForText(row, R.id.con_item_praise, "1");
			AppHarness.waitFor(() -> post.praises.size() == 1);
		}
	}

	@Test
	public void aRecycledRowShowsTheNextPostsTextAndNoneOfTheLastOnesPhotos() {
		AppHarness.logIn("102");
		// The first post has empty text and two photos and the second has text only, so rebinding
		// must clear the images and show the text.
		Post photos = posts.add(101, "");
		Post text = posts.add(101, "只有文字");
		for (int kind = 0; kind < 5; kind++) {
			List<Object> datas = new ArrayList<>(Collections.singletonList(item(kind, photos, 2)));
			View row = onlyRow(kind, datas);
			ImageView image = (ImageView) row.findViewById(id(kind, R.id.con_item_img, R.id.showImage));
			View many = row.findViewById(id(kind, R.id.con_item_many_images, R.id.isManyImages));
			TextView content = (TextView) row.findViewById(id(kind, R.id.con_item_webview, R.id.ll_contentView));
			// The image is awaited because it loads after binding.
			AppHarness.waitFor(() -> image.getDrawable() != null);
			assertEquals(View.VISIBLE, many.getVisibility());

			// The item is replaced in the same list, so after notifyDataSetChanged the same row
			// view is expected to be rebound with the text-only post.
			datas.set(0, item(kind, text, 0));
			RecyclerView list = (RecyclerView) row.getParent();
			list.getAdapter().notifyDataSetChanged();
			AppHarness.waitFor(() -> !list.isLayoutRequested());
			// For kind 2 the post row is child 1 because of the header.
			assertEquals(row, list.getChildAt(kind == 2 ? 1 : 0));
			assertNull(image.getDrawable());
			assertEquals(View.GONE, many.getVisibility());
			if (content != null) { // the lighter feed's rows show no text
				assertEquals(View.VISIBLE, content.getVisibility());
				assertEquals("只有文字", content.getText().toString());
			}
		}
	}

	@Test
	public void aPostWithoutAPublisherShowsNoName() {
		// No login here. Only the name shown is checked.
		Post post = posts.add(101, "无名氏");
		for (int kind = 0; kind < 5; kind++) {
			Object item = item(kind, post, 1);
			// Each bean type has its own setPublishUser, so the publisher is cleared on whichever
			// type item gave.
			if (item instanceof SquareBean) {
				((SquareBean) item).setPublishUser(null);
			} else {
				((CircleDynamicDetail) item).setPublishUser(null);
			}
			View row = onlyRow(kind, new ArrayList<>(Collections.singletonList(item)));
			// With no publisher the name view must show an empty string.
			assertEquals("", ((TextView) row.findViewById(id(kind, R.id.con_item_name, R.id.nikName))).getText().toString());
		}
	}

	@Test
	public void lighterRowCommentOpensTheDetailWhenLoggedInAfterTheListWasBuilt() {
		Post post = posts.add(101, "先看后登录");
		// The list is built while logged out and the login happens afterwards. Opening the detail
		// shows that the lighter row checks login at click time.
		View row = onlyRow(1, new ArrayList<>(Collections.singletonList(item(1, post, 1))));
		AppHarness.logIn("102");
		row.findViewById(R.id.con_item_comment).performClick();
		assertEquals(post.dynamicId, started(activity).getIntExtra("id", 0));
	}
}
