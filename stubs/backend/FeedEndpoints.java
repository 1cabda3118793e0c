// Part of the backend stand-in (see BackendServer): the post feed of the plaza and the version info.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class FeedEndpoints {

	private final Store store;

	FeedEndpoints(Store store) {
		this.store = store;
	}

	void register(BackendServer server) {
		server.on("/dynamic/dese", call -> Answer.ok(feed(call)));
		server.on("/version", call -> Answer.ok(store.seed.get("version")));
	}

	private JsonArray feed(Call call) {
		JsonArray out = new JsonArray();
		for (Post post : Store.page(store.postsNewestFirst(), call.integer("pageIndex", 1), call.integer("pageSize", 20))) {
			out.add(circleDynamicDetail(post));
		}
		return out;
	}

	/** A post in the feed's shape (the app's CircleDynamicDetail). */
	JsonObject circleDynamicDetail(Post post) {
		JsonObject out = new JsonObject();
		out.addProperty("dynamicId", post.dynamicId);
		out.addProperty("createTime", post.createTime);
		out.addProperty("content", post.content);
		out.addProperty("location", post.location);
		out.addProperty("commentCount", post.comments.size());
		out.add("publishUser", store.userSnapshot(post.userId));
		JsonArray praises = new JsonArray();
		for (Post.Praise praise : post.praises) {
			JsonObject p = new JsonObject();
			p.addProperty("dynamicId", post.dynamicId);
			p.addProperty("replyType", praise.replyType);
			p.add("replyUser", store.userSnapshot(praise.userId));
			p.add("replyToUser", store.userSnapshot(post.userId));
			praises.add(p);
		}
		out.add("praises", praises);
		JsonArray photos = new JsonArray();
		for (Post.Photo photo : post.photos) {
			JsonObject p = new JsonObject();
			p.addProperty("photoUrl", photo.photoUrl);
			photos.add(p);
		}
		out.add("dynamicPhotos", photos);
		JsonArray tags = new JsonArray();
		for (Post.Tag tag : post.tags) {
			JsonObject t = new JsonObject();
			t.addProperty("tagName", tag.tagName);
			t.addProperty("locationX", tag.locationX);
			t.addProperty("locationY", tag.locationY);
			tags.add(t);
		}
		out.add("tags", tags);
		if (post.highlight != null) {
			JsonObject h = new JsonObject();
			h.add("lightUser", post.highlight.lightUserId == null ? null : store.userSnapshot(post.highlight.lightUserId));
			h.addProperty("highlightResult", post.highlight.highlightResult);
			h.addProperty("locationX", post.highlight.locationX);
			h.addProperty("locationY", post.highlight.locationY);
			out.add("highlight", h);
		}
		return out;
	}
}
