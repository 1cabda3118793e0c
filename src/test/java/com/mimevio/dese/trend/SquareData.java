package com.mimevio.dese.trend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.mimevio.AppHarness;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.service.MQ_ServiceImpl;
import com.mimevio.utils.AppContext;
import com.mimevio.utils.Const;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Circle;
import backend.Post;
import backend.Store;
import backend.User;

/** Test data for the square tab made in the backend stand-in's store, and what a user does on the tab. */
public final class SquareData {

	/** What the tests made, taken out again by cleanUp(). */
	private static final List<Object> made = new ArrayList<>();

	private SquareData() {
	}

	/** Takes the users, circles and posts the tests made out of the store, and puts the main screen's tab flags back. */
	public static void cleanUp() {
		AppContext.mainFragmentFlag = StaticIntegerFlags.PlazaFragment;
		AppContext.squareFragmentFlag = StaticIntegerFlags.SquareTrend;
		Store store = store();
		synchronized (store) {
			store.users.removeAll(made);
			store.circles.removeAll(made);
			store.posts.removeAll(made);
			made.clear();
		}
	}

	public static Store store() {
		return AppHarness.backend().store();
	}

	/** A new user of its own. */
	public static int user(String alias) {
		Store store = store();
		synchronized (store) {
			User user = new User();
			user.userId = store.nextId();
			user.userAlias = alias;
			user.userImage = "http://bpf2015.oss-cn-hangzhou.aliyuncs.com/seed-avatar-1.png";
			store.users.add(user);
			made.add(user);
			return user.userId;
		}
	}

	/** A new open circle with these members. */
	public static Circle circle(String name, int... memberIds) {
		Store store = store();
		synchronized (store) {
			Circle circle = new Circle();
			circle.id = store.nextId();
			circle.circleName = name;
			circle.circleType = 1;
			circle.logoPhotoUrl = "http://bpf2015.oss-cn-hangzhou.aliyuncs.com/seed-photo-2.png";
			circle.ownerUserId = memberIds[0];
			for (int id : memberIds) {
				circle.memberIds.add(id);
			}
			store.circles.add(circle);
			made.add(circle);
			return circle;
		}
	}

	/** A new post with one photo, newer than every post before it, shared to the circle. */
	public static Post post(int userId, Circle circle, String content) {
		Store store = store();
		synchronized (store) {
			Post post = new Post();
			post.dynamicId = store.nextId();
			post.userId = userId;
			post.content = content;
			post.location = "杭州市西湖区";
			post.createTime = System.currentTimeMillis() + post.dynamicId;
			Post.Photo photo = new Post.Photo();
			photo.id = store.nextId();
			photo.photoUrl = "http://bpf2015.oss-cn-hangzhou.aliyuncs.com/seed-photo-1.png";
			photo.photoName = "seed-photo-1.png";
			post.photos.add(photo);
			post.circleIds.add(circle.id);
			store.posts.add(post);
			made.add(post);
			return post;
		}
	}

	/** The main screen of this logged-in user, on the square tab. */
	public static MainActivity squareTab(int userId) {
		AppHarness.logIn(String.valueOf(userId));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.main_iconsquare)).performClick();
		AppHarness.waitFor(() -> main.findViewById(R.id.trend_recyclerview) != null);
		return main;
	}

	/** Waits until the list holds this many rows and they are laid out. */
	public static RecyclerView waitForRows(Activity activity, int listId, int rows) {
		RecyclerView list = (RecyclerView) activity.findViewById(listId);
		AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
		settle();
		return list;
	}

	/** Lets the main looper run for a while (layout passes, animations). */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The row at this adapter position, scrolled into view. */
	public static View row(RecyclerView list, int position) {
		list.scrollToPosition(position);
		settle();
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** A finger pulling the list down from its top, as for refreshing. */
	public static void pullDown(View swipeLayout) {
		float x = swipeLayout.getWidth() / 2f;
		float y = swipeLayout.getHeight() / 4f;
		long down = SystemClock.uptimeMillis();
		swipeLayout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			swipeLayout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
		}
		swipeLayout.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y + 600, 0));
		settle();
		// The released spinner animates into place and then starts the refresh; Robolectric runs view
		// animations without telling the view they ended, so this tells it.
		try {
			Field spinner = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
			spinner.setAccessible(true);
			Method ended = View.class.getDeclaredMethod("onAnimationEnd");
			ended.setAccessible(true);
			ended.invoke(spinner.get(swipeLayout));
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		settle();
	}

	/** A finger pushing the list up at its end, as for loading more. */
	public static void pullUp(RecyclerView list) {
		scroll(list, 100000);
		float x = list.getWidth() / 2f;
		float y = list.getHeight() * 3 / 4f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x, y - 150, 0));
		settle();
	}

	/** A finger scrolling the list by dy pixels (positive: towards its end). */
	public static void scroll(RecyclerView list, int dy) {
		list.scrollBy(0, dy);
		settle();
	}

	/** The first page of the user's trend feed, as the app's request layer gets it (JSON text of the record). */
	public static String trendPage(int userId) throws Exception {
		RequestBean request = new RequestBean();
		request.setData(new JSONObject().put("pageIndex", 1).put("userId", String.valueOf(userId)).put("pageSize", 20));
		request.setServiceURL(Const.MAIN_VIEW_DYNAMIC);
		request.setUserId(String.valueOf(userId));
		return new MQ_ServiceImpl().requestService(request).getRecord();
	}

	/** A bare screen showing a list with this adapter, as a caller of the adapter would. */
	public static RecyclerView hostList(Activity host, RecyclerView.Adapter<?> adapter) {
		RecyclerView list = new RecyclerView(host);
		list.setLayoutManager(new LinearLayoutManager(host));
		host.setContentView(list);
		list.setAdapter(adapter);
		settle();
		return list;
	}

	/** The screen the activity started last, or fails. */
	public static Intent started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no screen started");
		}
		return intent;
	}
}
