// Part of the backend stand-in (see BackendServer): the personal pages and settings: a user's posts,
// another user's info, profile, background and avatar changes, feedback and logging out.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class PersonalEndpoints {

	private final Store store;

	PersonalEndpoints(Store store) {
		this.store = store;
	}

	void register(BackendServer server) {
		server.on("/personal/dynamic/mine", this::posts);
		server.on("/personal/dynamic/other", this::posts);
		server.on("/personal/other/info", call -> info(store.user(call.str("userId"))));
		server.on("/personal/update", this::update);
		server.on("/personal/pic/update", this::picture);
		server.on("/personal/feedback", this::feedback);
		server.on("/user/logout", this::logout);
	}

	/** The posts of data.userId, newest first, one page, in the feed's shape. */
	private Answer posts(Call call) {
		User user = store.user(call.str("userId"));
		if (user == null) {
			return Answer.fail("3001", "用户不存在");
		}
		List<Post> mine = new ArrayList<>();
		for (Post post : store.postsNewestFirst()) {
			if (post.userId == user.userId) {
				mine.add(post);
			}
		}
		FeedEndpoints feed = new FeedEndpoints(store);
		JsonArray out = new JsonArray();
		for (Post post : Store.page(mine, call.integer("pageIndex", 1), call.integer("pageSize", 20))) {
			out.add(feed.circleDynamicDetail(post));
		}
		return Answer.ok(out, mine.size());
	}

	/** {userId, userAlias, userImage, userSign, backGround, userSex, province, city} of a user. */
	private Answer info(User user) {
		if (user == null) {
			return Answer.fail("3001", "用户不存在");
		}
		JsonObject out = new JsonObject();
		out.addProperty("userId", String.valueOf(user.userId));
		out.addProperty("userAlias", user.userAlias);
		out.addProperty("userImage", user.userImage);
		out.addProperty("userSign", user.userSign);
		out.addProperty("backGround", user.backGround);
		out.addProperty("userSex", user.userSex);
		out.addProperty("province", user.province);
		out.addProperty("city", user.city);
		return Answer.ok(out);
	}

	/** The calling user's name, sign, sex, province and city. */
	private Answer update(Call call) {
		User user = store.user(call.userId);
		String alias = call.str("userAlias");
		if (user == null) {
			return Answer.fail("3001", "用户不存在");
		}
		if (alias == null || alias.isEmpty()) {
			return Answer.fail("3002", "昵称不能为空");
		}
		user.userAlias = alias;
		user.userSign = call.str("userSign");
		user.userSex = call.str("userSex");
		user.province = call.str("province");
		user.city = call.str("city");
		return info(user);
	}

	/** The calling user's background (picType "1") or avatar ("2"). */
	private Answer picture(Call call) {
		User user = store.user(call.userId);
		if (user == null) {
			return Answer.fail("3001", "用户不存在");
		}
		if ("1".equals(call.str("picType"))) {
			user.backGround = call.str("picUrl");
		} else if ("2".equals(call.str("picType"))) {
			user.userImage = call.str("picUrl");
		} else {
			return Answer.fail("3003", "图片类型不对");
		}
		return info(user);
	}

	private Answer feedback(Call call) {
		User user = store.user(call.userId);
		String content = call.str("content");
		if (user == null) {
			return Answer.fail("3001", "用户不存在");
		}
		if (content == null || content.isEmpty()) {
			return Answer.fail("3004", "反馈内容不能为空");
		}
		user.feedbacks.add(content);
		return Answer.ok(null);
	}

	private Answer logout(Call call) {
		User user = store.user(call.userId);
		if (user == null) {
			return Answer.fail("3001", "用户不存在");
		}
		user.loggedIn = false;
		return Answer.ok(null);
	}
}
