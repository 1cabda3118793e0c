// Part of the backend stand-in (see BackendServer): reactions ("praise") to a post.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class PraiseEndpoints {

	private final Store store;

	PraiseEndpoints(Store store) {
		this.store = store;
	}

	void register(BackendServer server) {
		server.on("/dynamic/praise", this::praise);
	}

	/** Stores the user's reaction (replyType 2 to 6) in place of any earlier one, or removes it (-1); answers the praiser list. */
	private Answer praise(Call call) {
		Post post = store.post(call.integer("dynamicId", -1));
		if (post == null) {
			return Answer.fail("2001", "动态不存在");
		}
		int userId = call.integer("replyUserId", call.integer("userId", -1));
		int type = call.integer("replyType", -1);
		post.praises.removeIf(p -> p.userId == userId);
		if (type >= 2 && type <= 6) {
			Post.Praise praise = new Post.Praise();
			praise.userId = userId;
			praise.replyType = type;
			post.praises.add(praise);
		} else if (type != -1) {
			return Answer.fail("2002", "表态类型不对");
		}
		return Answer.ok(praisers(post));
	}

	/** [{userAlias, userId, imgUrl, replyType}], all as text. */
	JsonArray praisers(Post post) {
		JsonArray out = new JsonArray();
		for (Post.Praise praise : post.praises) {
			JsonObject user = store.userSnapshot(praise.userId);
			JsonObject p = new JsonObject();
			p.addProperty("userAlias", user.get("userAlias").isJsonNull() ? "" : user.get("userAlias").getAsString());
			p.addProperty("userId", String.valueOf(praise.userId));
			p.addProperty("imgUrl", user.get("imgUrl").isJsonNull() ? "" : user.get("imgUrl").getAsString());
			p.addProperty("replyType", String.valueOf(praise.replyType));
			out.add(p);
		}
		return out;
	}
}
