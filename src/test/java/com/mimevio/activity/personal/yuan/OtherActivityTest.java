/*
 * Checks that tapping a post's publisher opens that user's profile with their name, signature and
 * posts. A user and one photo post are written straight into the backend store, and the detail
 * screen is built for the post id. The test then follows the started intent into OtherActivity.
 */
package com.mimevio.activity.personal.yuan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.mimevio.AppHarness;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.dese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Post;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class OtherActivityTest {

	private final BackendServer backend = AppHarness.backend();

	@Test
	public void publisherOfAPostOpensTheirProfile() {
		User other = new User();
		Post post = new Post();
		Post.Photo photo = new Post.Photo();
		photo.photoUrl = "http://bpf2015.oss-cn-hangzhou.aliyuncs.com/seed-photo-3.png";
		post.photos.add(photo);
		post.content = "落日";
		post.createTime = System.currentTimeMillis();
		// Holding the store's lock while ids are handed out and both records are added keeps other
		// users of the store from seeing the post without its publisher.
		synchronized (backend.store()) {
			other.userId = backend.store().nextId();
			other.userAlias = "小溪";
			other.userSign = "慢慢走";
			backend.store().users.add(other);
			post.userId = other.userId;
			post.dynamicId = backend.store().nextId();
			backend.store().posts.add(post);
		}
		// Any stored login id is enough for the detail screen to load.
		AppHarness.logIn("101");

		SquareDetailActivity detail = Robolectric.buildActivity(SquareDetailActivity.class,
				new Intent().putExtra("id", post.dynamicId)).setup().get();
		TextView publisher = (TextView) detail.findViewById(R.id.nikName);
		AppHarness.waitFor(() -> "小溪".equals(publisher.getText().toString()));
		publisher.performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(OtherActivity.class.getName(), next.getComponent().getClassName());

		OtherActivity page = Robolectric.buildActivity(OtherActivity.class, next).setup().get();
		GridView posts = (GridView) page.findViewById(R.id.personal_dynamics);
		// The grid fills asynchronously; one child means the single seeded post has loaded.
		AppHarness.waitFor(() -> posts.getChildCount() == 1);
		assertEquals("小溪", ((TextView) page.findViewById(R.id.personal_name)).getText().toString());
		assertEquals("慢慢走", ((TextView) page.findViewById(R.id.personal_sign)).getText().toString());
	}
}
