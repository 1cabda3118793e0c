// Part of the backend stand-in (see BackendServer): publishing a post, and what the publishing
// screens ask for on the way (the sticker list, the label search, the topics, the user's circles).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PublishEndpoints {

	private final Store store;

	PublishEndpoints(Store store) {
		this.store = store;
	}

	void register(BackendServer server) {
		server.on("/paster/list", call -> Answer.ok(store.seedArray("pasters")));
		server.on("/lable/search", this::searchLables);
		server.on("/subject/search", this::searchSubjects);
		server.on("/circle/mine", this::myCircles);
		server.on("/dynamic/publish", call -> publish(call, false));
		server.on("/dynamic/publish/light", call -> publish(call, true));
	}

	/** The labels used on posts whose name holds searchTagName, one per name, newest post first: [{tagId, tagName}], paged. */
	private Answer searchLables(Call call) {
		String word = call.str("searchTagName");
		Map<String, String> found = new LinkedHashMap<>();
		for (Post post : store.postsNewestFirst()) {
			for (Post.Tag tag : post.tags) {
				if (word != null && !word.isEmpty() && tag.tagName.contains(word) && !found.containsKey(tag.tagName)) {
					found.put(tag.tagName, tag.tagId);
				}
			}
		}
		List<JsonObject> all = new ArrayList<>();
		for (Map.Entry<String, String> e : found.entrySet()) {
			JsonObject lable = new JsonObject();
			lable.addProperty("tagId", e.getValue());
			lable.addProperty("tagName", e.getKey());
			all.add(lable);
		}
		return Answer.ok(Store.page(all, call.integer("pageIndex", 1), call.integer("pageSize", 10)), all.size());
	}

	/** The topics of the posts that hold searchName (all when it is empty), newest post first, at most 20: ["topic", ...]. */
	private Answer searchSubjects(Call call) {
		String word = call.str("searchName");
		Set<String> found = new LinkedHashSet<>();
		for (Post post : store.postsNewestFirst()) {
			if (post.topic != null && (word == null || post.topic.contains(word)) && found.size() < 20) {
				found.add(post.topic);
			}
		}
		return Answer.ok(new ArrayList<>(found));
	}

	/** The circles the user is a member of: [{circleName, id, logoPhotoId, logoPhotoUrl}]. */
	private Answer myCircles(Call call) {
		int userId = call.integer("userId", -1);
		JsonArray out = new JsonArray();
		for (Circle circle : store.circles) {
			if (circle.role(userId) != 0) {
				JsonObject c = new JsonObject();
				c.addProperty("circleName", circle.circleName);
				c.addProperty("id", String.valueOf(circle.id));
				c.addProperty("logoPhotoId", "");
				c.addProperty("logoPhotoUrl", circle.logoPhotoUrl == null ? "" : circle.logoPhotoUrl);
				out.add(c);
			}
		}
		return Answer.ok(out);
	}

	private static final Pattern TOPIC = Pattern.compile("#([^#]+)#");

	/**
	 * Stores a post as the compose screens send it: {content, publishUserId, highlight, tags, location,
	 * pictures, syncCircles}. The topic is the first #topic# of the content. A lighter post needs its
	 * lighter. Answers {dynamicId}.
	 */
	private Answer publish(Call call, boolean lighterPost) {
		int userId = call.integer("publishUserId", -1);
		if (store.user(String.valueOf(userId)) == null) {
			return Answer.fail("3001", "用户不存在");
		}
		JsonArray pictures = array(call, "pictures");
		if (pictures.size() == 0) {
			return Answer.fail("3002", "请至少上传一张图片");
		}
		JsonArray circles = array(call, "syncCircles");
		if (circles.size() == 0) {
			return Answer.fail("3003", "请选择圈子");
		}
		JsonObject highlight = call.data.has("highlight") && call.data.get("highlight").isJsonObject()
				? call.data.getAsJsonObject("highlight") : new JsonObject();
		if (lighterPost && !highlight.has("highlight")) {
			return Answer.fail("3005", "请打码");
		}
		Post post = new Post();
		for (JsonElement e : circles) {
			Circle circle = store.circle(e.getAsJsonObject().get("circleId").getAsInt());
			if (circle == null || circle.role(userId) == 0) {
				return Answer.fail("3004", "不是该圈子的成员");
			}
			post.circleIds.add(circle.id);
		}
		post.dynamicId = store.nextId();
		post.userId = userId;
		post.content = call.str("content");
		post.location = call.str("location");
		Matcher topic = TOPIC.matcher(post.content == null ? "" : post.content);
		post.topic = topic.find() ? topic.group(1) : null;
		post.createTime = System.currentTimeMillis();
		for (JsonElement e : pictures) {
			JsonObject p = e.getAsJsonObject();
			Post.Photo photo = new Post.Photo();
			photo.id = store.nextId();
			photo.photoUrl = p.get("photoUrl").getAsString();
			photo.photoName = p.get("photoName").getAsString();
			post.photos.add(photo);
		}
		for (JsonElement e : array(call, "tags")) {
			JsonObject t = e.getAsJsonObject();
			Post.Tag tag = new Post.Tag();
			tag.tagName = t.get("tagName").getAsString();
			tag.tagId = t.has("tagId") ? t.get("tagId").getAsString() : lableId(tag.tagName);
			tag.locationX = t.get("locationX").getAsFloat();
			tag.locationY = t.get("locationY").getAsFloat();
			post.tags.add(tag);
		}
		if (highlight.has("highlight")) {
			post.highlight = new Post.Highlight();
			post.highlight.id = store.nextId();
			post.highlight.word = highlight.get("highlight").getAsString();
			post.highlight.locationX = highlight.get("locationX").getAsFloat();
			post.highlight.locationY = highlight.get("locationY").getAsFloat();
			post.highlight.codeContent = highlight.has("codeContent") ? highlight.get("codeContent").getAsString() : null;
			post.highlight.highlightResult = highlight.has("highlightResult") ? highlight.get("highlightResult").getAsString() : null;
		}
		store.posts.add(post);
		JsonObject out = new JsonObject();
		out.addProperty("dynamicId", post.dynamicId);
		return Answer.ok(out);
	}

	private static JsonArray array(Call call, String name) {
		JsonElement e = call.data.get(name);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** The id of a label already used on a post, or a new one. */
	private String lableId(String name) {
		for (Post post : store.posts) {
			for (Post.Tag tag : post.tags) {
				if (name.equals(tag.tagName) && tag.tagId != null) {
					return tag.tagId;
				}
			}
		}
		return String.valueOf(store.nextId());
	}
}
