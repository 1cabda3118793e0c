// Part of the backend stand-in (see BackendServer): the plaza's lighter feed.
package backend;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

class PlazaEndpoints {

	private final Store store;
	private final FeedEndpoints feed;

	PlazaEndpoints(Store store) {
		this.store = store;
		feed = new FeedEndpoints(store);
	}

	void register(BackendServer server) {
		server.on("/dynamic/lighter", call -> Answer.ok(lighterFeed(call)));
	}

	/** One page, newest first, of the posts that carry a lighter, in the feed's shape. */
	private JsonArray lighterFeed(Call call) {
		List<Post> withLighter = new ArrayList<>();
		for (Post post : store.postsNewestFirst()) {
			if (post.highlight != null) {
				withLighter.add(post);
			}
		}
		JsonArray out = new JsonArray();
		for (Post post : Store.page(withLighter, call.integer("pageIndex", 1), call.integer("pageSize", 20))) {
			out.add(feed.circleDynamicDetail(post));
		}
		return out;
	}
}
