// Part of the backend stand-in (see BackendServer): the square tab's trend feed (the posts of the
// user's circles).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class SquareEndpoints {

	private final Store store;
	private final FeedEndpoints feed;

	SquareEndpoints(Store store) {
		this.store = store;
		this.feed = new FeedEndpoints(store);
	}

	void register(BackendServer server) {
		// records as JSON text, which keeps their null values: the app reads keys by hand and a key left
		// out (rather than null) fails its whole reading
		server.on("/dynamic/main", call -> {
			JsonArray trend = trend(call);
			return Answer.ok(trend.toString(), trend.size());
		});
	}

	/** One page (pageIndex, pageSize) of the posts shared to a circle the user is a member of, newest first. */
	private JsonArray trend(Call call) {
		int userId = userId(call);
		List<Post> posts = new ArrayList<>();
		for (Post post : store.postsNewestFirst()) {
			for (Circle circle : circlesOf(post)) {
				if (circle.memberIds.contains(userId)) {
					posts.add(post);
					break;
				}
			}
		}
		JsonArray out = new JsonArray();
		for (Post post : Store.page(posts, call.integer("pageIndex", 1), call.integer("pageSize", 20))) {
			out.add(dynamic(post));
		}
		return out;
	}

	/**
	 * A post as the trend list reads it by hand and the grid reads it with Gson (the app's DynamicBean):
	 * the feed's shape plus praiseCount, syncCircleCount, syncCircles, ids on photos and tags, and
	 * highlight present (null when there is none).
	 */
	JsonObject dynamic(Post post) {
		JsonObject out = feed.circleDynamicDetail(post);
		out.addProperty("praiseCount", post.praises.size());
		out.addProperty("syncCircleCount", post.circleIds.size());
		JsonArray photos = new JsonArray();
		for (Post.Photo photo : post.photos) {
			JsonObject p = new JsonObject();
			p.addProperty("id", photo.id);
			p.addProperty("photoUrl", photo.photoUrl);
			p.addProperty("photoName", photo.photoName);
			photos.add(p);
		}
		out.add("dynamicPhotos", photos);
		JsonArray tags = new JsonArray();
		for (int i = 0; i < post.tags.size(); i++) {
			Post.Tag tag = post.tags.get(i);
			JsonObject t = new JsonObject();
			// tags have no id of their own: their place on the photo stands for it
			t.addProperty("id", i + 1);
			t.addProperty("tagName", tag.tagName);
			t.addProperty("locationX", tag.locationX);
			t.addProperty("locationY", tag.locationY);
			tags.add(t);
		}
		out.add("tags", tags);
		if (post.highlight == null) {
			out.add("highlight", JsonNull.INSTANCE);
		} else {
			JsonObject h = out.getAsJsonObject("highlight");
			h.addProperty("id", post.highlight.id);
			h.addProperty("highlight", post.highlight.word);
		}
		JsonArray circles = new JsonArray();
		for (Circle circle : circlesOf(post)) {
			circles.add(circle(circle));
		}
		out.add("syncCircles", circles);
		return out;
	}

	/** {id, circleName, logoPhotoId, logoPhotoUrl, backgroundUrl}; a logo has no id of its own here. */
	private JsonObject circle(Circle circle) {
		JsonObject c = new JsonObject();
		c.addProperty("id", circle.id);
		c.addProperty("circleName", circle.circleName);
		c.add("logoPhotoId", JsonNull.INSTANCE);
		c.addProperty("logoPhotoUrl", circle.logoPhotoUrl);
		c.addProperty("backgroundUrl", circle.backgroundUrl);
		return c;
	}

	private List<Circle> circlesOf(Post post) {
		List<Circle> out = new ArrayList<>();
		for (int id : post.circleIds) {
			Circle circle = store.circle(id);
			if (circle != null) {
				out.add(circle);
			}
		}
		return out;
	}

	private int userId(Call call) {
		return call.integer("userId", call.userId == null ? -1 : Integer.parseInt(call.userId));
	}
}
