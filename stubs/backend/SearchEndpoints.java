// Part of the backend stand-in (see BackendServer): the search tab. Popular circles, circles and tags
// found by a word, and the posts that carry a tag or topic.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class SearchEndpoints {

	/** How many popular circles, and how many of a circle's photos come with it. */
	private static final int POPULAR = 10;
	private static final int PHOTOS = 3;

	private final Store store;

	SearchEndpoints(Store store) {
		this.store = store;
	}

	void register(BackendServer server) {
		server.on("/search/circle/hot", this::popular);
		server.on("/search/circle", this::circles);
		server.on("/search/tag", this::tags);
		server.on("/search/tag/dynamic", this::postsByTag);
	}

	/** The open circles with the most members (then the most posts), each with a few of its newest photos. */
	private Answer popular(Call call) {
		List<Circle> open = new ArrayList<>();
		for (Circle circle : store.circles) {
			if (circle.circleType != 2) {
				open.add(circle);
			}
		}
		open.sort((a, b) -> a.memberIds.size() != b.memberIds.size() ? b.memberIds.size() - a.memberIds.size()
				: posts(b).size() - posts(a).size());
		JsonArray out = new JsonArray();
		for (Circle circle : open.subList(0, Math.min(POPULAR, open.size()))) {
			out.add(group(circle));
		}
		return Answer.ok(out);
	}

	/** Circles whose name holds the word; a secret circle only for its members. */
	private Answer circles(Call call) {
		String word = word(call);
		int userId = call.integer("userId", call.userId == null ? -1 : Integer.parseInt(call.userId));
		JsonArray out = new JsonArray();
		for (Circle circle : store.circles) {
			boolean visible = circle.circleType != 2 || circle.memberIds.contains(userId);
			if (!word.isEmpty() && visible && circle.circleName != null && circle.circleName.toLowerCase().contains(word)) {
				out.add(group(circle));
			}
		}
		return Answer.ok(out);
	}

	/** [{tagName}]: the posts' labels and topics that hold the word, newest posts first, each once. */
	private Answer tags(Call call) {
		String word = word(call);
		Set<String> names = new LinkedHashSet<>();
		for (Post post : store.postsNewestFirst()) {
			for (String name : names(post)) {
				if (!word.isEmpty() && name.toLowerCase().contains(word)) {
					names.add(name);
				}
			}
		}
		JsonArray out = new JsonArray();
		for (String name : names) {
			JsonObject tag = new JsonObject();
			tag.addProperty("tagName", name);
			out.add(tag);
		}
		return Answer.ok(out);
	}

	/** A page of the posts carrying the tag or topic data.tagName, newest first, in the app's CircleDynBean shape. */
	private Answer postsByTag(Call call) {
		String tagName = call.str("tagName");
		List<Post> found = new ArrayList<>();
		for (Post post : store.postsNewestFirst()) {
			if (names(post).contains(tagName)) {
				found.add(post);
			}
		}
		JsonArray out = new JsonArray();
		for (Post post : Store.page(found, call.integer("pageIndex", 1), call.integer("pageSize", 20))) {
			out.add(circleDyn(post));
		}
		return Answer.ok(out, found.size());
	}

	private static String word(Call call) {
		String word = call.str("keyword");
		return word == null ? "" : word.trim().toLowerCase();
	}

	/** A post's label names, its topic and the #topics# in its text. */
	private static Set<String> names(Post post) {
		Set<String> names = new LinkedHashSet<>();
		for (Post.Tag tag : post.tags) {
			names.add(tag.tagName);
		}
		if (post.topic != null && !post.topic.isEmpty()) {
			names.add(post.topic);
		}
		if (post.content != null) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("#([^#\\n]+)#").matcher(post.content);
			while (m.find()) {
				names.add(m.group(1));
			}
		}
		return names;
	}

	private List<Post> posts(Circle circle) {
		List<Post> out = new ArrayList<>();
		for (Post post : store.postsNewestFirst()) {
			if (post.circleIds.contains(circle.id)) {
				out.add(post);
			}
		}
		return out;
	}

	/** A circle in the app's MyCircleGroupBean shape, mImgs = first photos of its newest posts. */
	private JsonObject group(Circle circle) {
		JsonObject out = new JsonObject();
		out.addProperty("circleId", String.valueOf(circle.id));
		out.addProperty("circleTitle", circle.circleName);
		out.addProperty("circleLog", circle.logoPhotoUrl);
		out.addProperty("circleBackground", circle.backgroundUrl);
		out.addProperty("circleDesc", circle.circleDesc);
		JsonArray photos = new JsonArray();
		for (Post post : posts(circle)) {
			if (photos.size() < PHOTOS && !post.photos.isEmpty()) {
				JsonObject photo = new JsonObject();
				photo.addProperty("photoUrl", post.photos.get(0).photoUrl);
				photos.add(photo);
			}
		}
		out.add("mImgs", photos);
		return out;
	}

	/** {dynamicId, createTime, content, location, commentCount, publishUser, dynamicPhotos, lables, highlight, prisePersons}. */
	private JsonObject circleDyn(Post post) {
		JsonObject out = new JsonObject();
		out.addProperty("dynamicId", String.valueOf(post.dynamicId));
		out.addProperty("fromType", "0");
		out.addProperty("createTime", String.valueOf(post.createTime));
		out.addProperty("content", post.content);
		out.addProperty("location", post.location);
		out.addProperty("commentCount", String.valueOf(post.comments.size()));
		out.add("publishUser", store.userSnapshot(post.userId));
		JsonArray photos = new JsonArray();
		for (Post.Photo photo : post.photos) {
			JsonObject p = new JsonObject();
			p.addProperty("id", String.valueOf(photo.id));
			p.addProperty("photoUrl", photo.photoUrl);
			p.addProperty("photoName", photo.photoName);
			photos.add(p);
		}
		out.add("dynamicPhotos", photos);
		JsonArray lables = new JsonArray();
		for (Post.Tag tag : post.tags) {
			JsonObject t = new JsonObject();
			t.addProperty("name", tag.tagName);
			t.addProperty("left", tag.locationX);
			t.addProperty("top", tag.locationY);
			lables.add(t);
		}
		out.add("lables", lables);
		if (post.highlight != null) {
			JsonObject h = new JsonObject();
			h.addProperty("id", post.highlight.id);
			h.addProperty("highlight", post.highlight.word);
			h.addProperty("locationX", post.highlight.locationX);
			h.addProperty("locationY", post.highlight.locationY);
			h.add("lightUser", post.highlight.lightUserId == null ? null : store.userSnapshot(post.highlight.lightUserId));
			out.add("highlight", h);
		}
		out.add("prisePersons", new PraiseEndpoints(store).praisers(post));
		return out;
	}
}
