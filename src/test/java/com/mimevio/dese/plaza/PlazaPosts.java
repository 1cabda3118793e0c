package com.mimevio.dese.plaza;

import android.support.v7.widget.RecyclerView;

import com.mimevio.AppHarness;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;

import java.util.ArrayList;
import java.util.List;

import backend.Post;
import backend.Store;

/** Test data for the plaza tests: posts added to the backend stand-in and taken away again. */
final class PlazaPosts {

	static final String PHOTO = "http://bpf2015.oss-cn-hangzhou.aliyuncs.com/seed-photo-1.png";

	private final Store store = AppHarness.backend().store();
	private final List<Post> added = new ArrayList<>();

	/** A new post, the newest of all, by the given user, with one photo. */
	Post add(int userId, String content) {
		Post post = new Post();
		synchronized (store) {
			post.dynamicId = store.nextId();
			post.userId = userId;
			post.content = content;
			post.createTime = System.currentTimeMillis();
			Post.Photo photo = new Post.Photo();
			photo.photoUrl = PHOTO;
			post.photos.add(photo);
			store.posts.add(post);
		}
		added.add(post);
		return post;
	}

	/** Takes the added posts away again. */
	void remove() {
		synchronized (store) {
			store.posts.removeAll(added);
		}
	}

	Store store() {
		return store;
	}

	/** The post feed's list on the main screen, once it shows the given number of rows. */
	static RecyclerView feedWithRows(MainActivity main, int id, int rows) {
		AppHarness.waitFor(() -> main.findViewById(id) != null
				&& ((RecyclerView) main.findViewById(id)).getAdapter().getItemCount() == rows);
		return (RecyclerView) main.findViewById(id);
	}
}
