// Part of the backend stand-in (see BackendServer): one post in full (the post detail screen), comments
// and replies on it, and deleting one's own comment.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class DetailEndpoints {

	private final Store store;

	DetailEndpoints(Store store) {
		this.store = store;
	}

	void register(BackendServer server) {
		server.on("/dynamic/detail", this::detail);
		server.on("/dynamic/comment", this::comment);
		server.on("/dynamic/comment/delete", this::deleteComment);
	}

	private Answer detail(Call call) {
		Post post = store.post(call.integer("dynamicId", -1));
		if (post == null) {
			return Answer.fail("2001", "动态不存在");
		}
		return Answer.ok(postDetail(post));
	}

	/**
	 * Stores a comment on the post (commentType 0, to the publisher) or a reply to a comment's author
	 * (1, to replyToUserId). A comment holding the post's lighter word makes its author the finder
	 * when nobody has found it yet and the author is not the publisher; isLighted tells so.
	 */
	private Answer comment(Call call) {
		Post post = store.post(call.integer("dynamicId", -1));
		if (post == null) {
			return Answer.fail("2001", "动态不存在");
		}
		String content = call.str("content");
		if (content == null || content.isEmpty()) {
			return Answer.fail("2003", "内容不能为空");
		}
		Post.Comment comment = new Post.Comment();
		comment.replyId = store.nextId();
		comment.userId = call.integer("replyUserId", call.integer("userId", -1));
		comment.commentType = call.integer("commentType", 0);
		comment.toUserId = call.integer("replyToUserId", post.userId);
		comment.content = content;
		comment.replyTime = System.currentTimeMillis();
		post.comments.add(comment);
		int isLighted = 0;
		Post.Highlight highlight = post.highlight;
		if (highlight != null && highlight.lightUserId == null && comment.userId != post.userId
				&& highlight.word != null && content.contains(highlight.word)) {
			highlight.lightUserId = comment.userId;
			isLighted = 1;
		}
		JsonObject out = new JsonObject();
		out.addProperty("dynamicCommentId", comment.replyId);
		out.addProperty("isLighted", isLighted);
		return Answer.ok(out);
	}

	/** Removes the comment id from the post when replyUserId wrote it. */
	private Answer deleteComment(Call call) {
		Post post = store.post(call.integer("dynamicId", -1));
		if (post == null) {
			return Answer.fail("2001", "动态不存在");
		}
		int replyId = call.integer("id", -1);
		int userId = call.integer("replyUserId", call.integer("userId", -1));
		for (Post.Comment comment : post.comments) {
			if (comment.replyId == replyId) {
				if (comment.userId != userId) {
					return Answer.fail("2005", "只能删除自己的评论");
				}
				post.comments.remove(comment);
				return Answer.ok(null);
			}
		}
		return Answer.fail("2004", "评论不存在");
	}

	/**
	 * The post with every key the detail screen reads. Lists are [] when empty; a missing value is
	 * "" (the answer's record drops JSON nulls, and the screen needs every key).
	 */
	JsonObject postDetail(Post post) {
		JsonObject out = new JsonObject();
		out.addProperty("dynamicId", post.dynamicId);
		out.addProperty("commentCount", post.comments.size());
		out.addProperty("content", post.content);
		out.addProperty("createTime", post.createTime);
		out.addProperty("praiseCount", post.praises.size());
		out.addProperty("location", post.location == null ? "" : post.location);
		String circleId = post.circleIds.isEmpty() ? "" : String.valueOf(post.circleIds.get(0));
		JsonArray comments = new JsonArray();
		for (Post.Comment comment : post.comments) {
			JsonObject c = new JsonObject();
			c.addProperty("circleId", circleId);
			c.addProperty("content", comment.content);
			c.addProperty("dynamicId", post.dynamicId);
			c.addProperty("replyTime", comment.replyTime);
			c.addProperty("replyId", comment.replyId);
			c.addProperty("commentType", comment.commentType);
			c.add("replyUser", user(comment.userId));
			c.add("replyToUser", user(comment.toUserId == null ? post.userId : comment.toUserId));
			comments.add(c);
		}
		out.add("comments", comments);
		JsonArray praises = new JsonArray();
		for (Post.Praise praise : post.praises) {
			JsonObject p = new JsonObject();
			p.add("replyUser", user(praise.userId));
			p.addProperty("replyType", praise.replyType);
			praises.add(p);
		}
		out.add("praises", praises);
		JsonArray photos = new JsonArray();
		for (Post.Photo photo : post.photos) {
			JsonObject p = new JsonObject();
			p.addProperty("id", photo.id);
			p.addProperty("photoUrl", photo.photoUrl);
			photos.add(p);
		}
		out.add("dynamicPhotos", photos);
		out.add("publishUser", user(post.userId));
		JsonArray tags = new JsonArray();
		for (int i = 0; i < post.tags.size(); i++) {
			Post.Tag tag = post.tags.get(i);
			JsonObject t = new JsonObject();
			t.addProperty("id", i + 1);
			t.addProperty("locationX", String.valueOf(tag.locationX));
			t.addProperty("tagName", tag.tagName);
			t.addProperty("locationY", String.valueOf(tag.locationY));
			tags.add(t);
		}
		out.add("tags", tags);
		if (post.highlight == null) {
			out.addProperty("highlight", "");
		} else {
			Post.Highlight highlight = post.highlight;
			JsonObject h = new JsonObject();
			if (highlight.lightUserId == null) {
				h.addProperty("lightUser", "");
			} else {
				h.add("lightUser", user(highlight.lightUserId));
			}
			h.addProperty("locationX", String.valueOf(highlight.locationX));
			h.addProperty("highlight", highlight.word);
			h.addProperty("locationY", String.valueOf(highlight.locationY));
			h.addProperty("highlightResult", highlight.highlightResult == null ? "" : highlight.highlightResult);
			h.addProperty("codeContent", highlight.codeContent == null ? "" : highlight.codeContent);
			out.add("highlight", h);
		}
		JsonArray circles = new JsonArray();
		for (int id : post.circleIds) {
			Circle circle = store.circle(id);
			if (circle != null) {
				JsonObject c = new JsonObject();
				c.addProperty("circleName", circle.circleName);
				c.addProperty("id", circle.id);
				c.addProperty("logoPhotoUrl", circle.logoPhotoUrl);
				circles.add(c);
			}
		}
		out.add("syncCircles", circles);
		return out;
	}

	/** {userId, userAlias, imgUrl}, "" for what the user lacks. */
	private JsonObject user(int userId) {
		JsonObject user = store.userSnapshot(userId);
		for (String key : new String[] { "userAlias", "imgUrl" }) {
			if (user.get(key).isJsonNull()) {
				user.addProperty(key, "");
			}
		}
		return user;
	}
}
