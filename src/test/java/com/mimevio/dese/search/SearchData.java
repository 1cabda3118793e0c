package com.mimevio.dese.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mimevio.AppHarness;
import com.mimevio.activity.search.Search4CircleAndTagActivity;
import com.mimevio.bean.search.MyCircleGroupBean;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import backend.Circle;
import backend.Post;
import backend.Store;
import backend.User;

/** Test data for the search tests, put straight into the backend stand-in, and the way to the search screens. */
final class SearchData {

	static final String PHOTO = "http://bpf2015.oss-cn-hangzhou.aliyuncs.com/seed-photo-1.png";

	private SearchData() {
	}

	static Store store() {
		return AppHarness.backend().store();
	}

	/** A word no other data holds. */
	static String word(String prefix) {
		synchronized (store()) {
			return prefix + store().nextId();
		}
	}

	/** A new user, logged in on the device. */
	static int loggedInUser(String alias) {
		Store store = store();
		int userId;
		synchronized (store) {
			User user = new User();
			user.userId = userId = store.nextId();
			user.userAlias = alias;
			store.users.add(user);
		}
		AppHarness.logIn(String.valueOf(userId));
		return userId;
	}

	/** An open circle owned by a new user, with the given members and n made-up ones. */
	static Circle openCircle(String name, int extraMembers, Integer... members) {
		Store store = store();
		synchronized (store) {
			Circle circle = new Circle();
			circle.id = store.nextId();
			circle.circleName = name;
			circle.circleDesc = "宣言" + circle.id;
			circle.logoPhotoUrl = PHOTO;
			circle.circleType = 1;
			circle.ownerUserId = store.nextId();
			circle.memberIds.add(circle.ownerUserId);
			for (Integer member : members) {
				circle.memberIds.add(member);
			}
			for (int i = 0; i < extraMembers; i++) {
				circle.memberIds.add(store.nextId());
			}
			store.circles.add(circle);
			return circle;
		}
	}

	/** A new post with one photo by a seed user, with a label when tagName is given; the newest of all. */
	static Post post(String content, String tagName, Integer circleId) {
		Store store = store();
		synchronized (store) {
			Post post = new Post();
			post.dynamicId = store.nextId();
			post.userId = 102;
			post.content = content;
			post.createTime = System.currentTimeMillis() + post.dynamicId;
			Post.Photo photo = new Post.Photo();
			photo.photoUrl = PHOTO;
			post.photos.add(photo);
			if (tagName != null) {
				Post.Tag tag = new Post.Tag();
				tag.tagName = tagName;
				tag.locationX = 0.2f;
				tag.locationY = 0.3f;
				post.tags.add(tag);
			}
			if (circleId != null) {
				post.circleIds.add(circleId);
			}
			store.posts.add(post);
			return post;
		}
	}

	/** The main screen with the search tab open and its popular circles loaded. */
	static MainActivity searchTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.main_iconsearch)).performClick();
		AppHarness.waitFor(() -> main.findViewById(R.id.popular_list) != null
				&& ((ListView) main.findViewById(R.id.popular_list)).getCount() > 0);
		return main;
	}

	/** The search screen, opened from the search tab's search box. */
	static Search4CircleAndTagActivity searchScreen() {
		MainActivity main = searchTab();
		main.findViewById(R.id.popular_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(Search4CircleAndTagActivity.class, intent).setup().get();
	}

	/** Types the word and presses the search button. */
	static void search(Activity screen, String word) {
		((EditText) screen.findViewById(R.id.search_edit)).setText(word);
		screen.findViewById(R.id.search_btn).performClick();
	}

	/** Taps the list row holding the circle. */
	static void tapCircle(ListView list, Circle circle) {
		for (int i = 0; i < list.getCount(); i++) {
			if (String.valueOf(circle.id).equals(((MyCircleGroupBean) list.getItemAtPosition(i)).getCircleId())) {
				tapRow(list, i);
				return;
			}
		}
		throw new AssertionError("no row for circle " + circle.id);
	}

	static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The next activity the screen starts, once it does. */
	static Intent nextStarted(Activity screen) {
		AtomicReference<Intent> next = new AtomicReference<>();
		AppHarness.waitFor(() -> {
			next.set(shadowOf(screen).getNextStartedActivity());
			return next.get() != null;
		});
		return next.get();
	}
}
