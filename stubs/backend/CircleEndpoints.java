// Part of the backend stand-in (see BackendServer): circles. Info, the asking user's role, posts with
// join notices, members and admins, joining (open circles; secret ones with an invite code), quitting,
// dissolving, invite codes, and the owner's or admins' changes: background, logo, name, motto, labels,
// removing a member.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class CircleEndpoints {

	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	private final Store store;
	private final FeedEndpoints feed;
	private final Random random = new Random();

	CircleEndpoints(Store store) {
		this.store = store;
		this.feed = new FeedEndpoints(store);
	}

	void register(BackendServer server) {
		server.on("/circle/info", this::info);
		server.on("/circle/role", this::role);
		server.on("/circle/dynamic", this::dynamic);
		server.on("/circle/member", call -> members(call, null));
		server.on("/circle/member/search", call -> members(call, call.str("keyword")));
		server.on("/circle/join", this::join);
		server.on("/circle/quit", this::quit);
		server.on("/circle/lose", this::lose);
		server.on("/circle/admin/set", call -> admin(call, true));
		server.on("/circle/admin/cancel", call -> admin(call, false));
		server.on("/circle/member/remove", this::remove);
		server.on("/circle/code/create", this::createCode);
		server.on("/circle/code/check", this::checkCode);
		server.on("/circle/background/upload", this::background);
		server.on("/circle/background/modify", this::background);
		server.on("/circle/update", this::update);
		server.on("/circle/logo", this::logo);
	}

	private static Answer noCircle() {
		return Answer.fail("3001", "平方不存在");
	}

	/** The user a request is about: data's field if given, else the envelope's user. */
	private static int user(Call call, String field) {
		return call.integer(field, call.userId == null ? -1 : Integer.parseInt(call.userId));
	}

	/** {circleName, circleDesc, ownerUserId, backgroudPicUrl, circleTags:[{tagName}], admins:[{userId}], pictures:[{photoUrl}]}; the logo is pictures[0]. */
	private Answer info(Call call) {
		Circle circle = store.circle(call.integer("circleId", -1));
		if (circle == null) {
			return noCircle();
		}
		JsonObject out = new JsonObject();
		out.addProperty("id", circle.id);
		out.addProperty("circleName", circle.circleName);
		out.addProperty("circleDesc", circle.circleDesc);
		out.addProperty("ownerUserId", circle.ownerUserId);
		out.addProperty("backgroudPicUrl", circle.backgroundUrl);
		JsonArray tags = new JsonArray();
		for (String tag : circle.tags) {
			JsonObject t = new JsonObject();
			t.addProperty("tagName", tag);
			tags.add(t);
		}
		out.add("circleTags", tags);
		JsonArray admins = new JsonArray();
		for (int adminId : circle.adminIds) {
			JsonObject a = new JsonObject();
			a.addProperty("userId", adminId);
			admins.add(a);
		}
		out.add("admins", admins);
		JsonArray pictures = new JsonArray();
		if (circle.logoPhotoUrl != null) {
			JsonObject p = new JsonObject();
			p.addProperty("photoUrl", circle.logoPhotoUrl);
			pictures.add(p);
		}
		out.add("pictures", pictures);
		return Answer.ok(out);
	}

	/** {roleId}: 1 owner, 2 admin, 3 member; not a member is refused. */
	private Answer role(Call call) {
		Circle circle = store.circle(call.integer("circleId", -1));
		if (circle == null) {
			return noCircle();
		}
		int role = circle.role(user(call, "userId"));
		if (role == 0) {
			return Answer.fail("3002", "你还不是该平方的成员");
		}
		JsonObject out = new JsonObject();
		out.addProperty("roleId", role);
		return Answer.ok(out);
	}

	/** A page of the circle's posts (fromType 0), newest first; fromType 2 asks for the join notices (fromType 1) among them. */
	private Answer dynamic(Call call) {
		Circle circle = store.circle(call.integer("circleId", -1));
		if (circle == null) {
			return noCircle();
		}
		boolean withNotices = call.integer("fromType", 0) == 2;
		List<JsonObject> items = new ArrayList<>();
		List<Post> posts = store.postsNewestFirst();
		int n = withNotices ? circle.notices.size() - 1 : -1;
		for (Post post : posts) {
			if (!post.circleIds.contains(circle.id)) {
				continue;
			}
			for (; n >= 0 && circle.notices.get(n).time > post.createTime; n--) {
				items.add(notice(circle.notices.get(n)));
			}
			JsonObject item = feed.circleDynamicDetail(post);
			item.addProperty("fromType", 0);
			items.add(item);
		}
		for (; n >= 0; n--) {
			items.add(notice(circle.notices.get(n)));
		}
		JsonArray out = new JsonArray();
		for (JsonObject item : Store.page(items, call.integer("pageIndex", 1), call.integer("pageSize", 20))) {
			out.add(item);
		}
		return Answer.ok(out);
	}

	private JsonObject notice(Circle.Notice notice) {
		JsonObject out = new JsonObject();
		out.addProperty("dynamicId", notice.id);
		out.addProperty("fromType", 1);
		out.addProperty("createTime", notice.time);
		out.addProperty("content", "加入了平方");
		out.add("publishUser", store.userSnapshot(notice.userId));
		out.add("praises", new JsonArray());
		out.add("dynamicPhotos", new JsonArray());
		out.add("tags", new JsonArray());
		return out;
	}

	/** [{memberId, roleId:"1"|"2"|"3", nickname, imageUrl}]: owner, admins, members; with a keyword, those whose name holds it. */
	private Answer members(Call call, String keyword) {
		Circle circle = store.circle(call.integer("circleId", -1));
		if (circle == null) {
			return noCircle();
		}
		List<Integer> ids = new ArrayList<>();
		ids.add(circle.ownerUserId);
		ids.addAll(circle.adminIds);
		for (int id : circle.memberIds) {
			if (!ids.contains(id)) {
				ids.add(id);
			}
		}
		JsonArray out = new JsonArray();
		for (int id : ids) {
			User user = store.user(String.valueOf(id));
			String name = user == null ? null : user.userAlias;
			if (keyword != null && (name == null || !name.contains(keyword))) {
				continue;
			}
			JsonObject m = new JsonObject();
			m.addProperty("memberId", id);
			m.addProperty("roleId", String.valueOf(circle.role(id)));
			m.addProperty("nickname", name);
			m.addProperty("imageUrl", user == null ? null : user.userImage);
			out.add(m);
		}
		return Answer.ok(out);
	}

	private void addMember(Circle circle, int userId) {
		circle.memberIds.add(userId);
		Circle.Notice notice = new Circle.Notice();
		notice.id = store.nextId();
		notice.userId = userId;
		notice.time = System.currentTimeMillis();
		circle.notices.add(notice);
	}

	/** Joins an open circle (memberId). */
	private Answer join(Call call) {
		Circle circle = store.circle(call.integer("circleId", -1));
		if (circle == null) {
			return noCircle();
		}
		int userId = user(call, "memberId");
		if (circle.role(userId) != 0) {
			return Answer.fail("3003", "你已经是该平方的成员");
		}
		if (circle.circleType == 2) {
			return Answer.fail("3004", "私密平方只能凭邀请码加入");
		}
		addMember(circle, userId);
		return Answer.ok(null);
	}

	/** A member leaves; the owner cannot (he dissolves). */
	private Answer quit(Call call) {
		Circle circle = store.circle(call.integer("circleId", -1));
		if (circle == null) {
			return noCircle();
		}
		Integer userId = user(call, "userId");
		if (circle.role(userId) == 0) {
			return Answer.fail("3002", "你还不是该平方的成员");
		}
		if (circle.ownerUserId == userId) {
			return Answer.fail("3005", "圈主不能退出，只能解散平方");
		}
		circle.adminIds.remove(userId);
		circle.memberIds.remove(userId);
		return Answer.ok(null);
	}

	/** The owner dissolves the circle. */
	private Answer lose(Call call) {
		Circle circle = store.circle(call.integer("circleId", -1));
		if (circle == null) {
			return noCircle();
		}
		if (circle.ownerUserId != user(call, "userId")) {
			return Answer.fail("3006", "只有圈主能解散平方");
		}
		store.circles.remove(circle);
		return Answer.ok(null);
	}

	/** The owner makes a member an admin, or an admin a member again (memberId). */
	private Answer admin(Call call, boolean set) {
		Circle circle = store.circle(call.integer("circleId", -1));
		if (circle == null) {
			return noCircle();
		}
		if (circle.role(user(call, "userId")) != 1) {
			return Answer.fail("3007", "只有圈主能设置管理员");
		}
		Integer memberId = call.integer("memberId", -1);
		if (circle.role(memberId) != (set ? 3 : 2)) {
			return Answer.fail("3008", set ? "只能把普通成员设为管理员" : "该成员不是管理员");
		}
		if (set) {
			circle.adminIds.add(memberId);
		} else {
			circle.adminIds.remove(memberId);
		}
		return Answer.ok(null);
	}

	/** The owner or an admin removes a member (memberId); an admin removes only plain members. */
	private Answer remove(Call call) {
		Circle circle = store.circle(call.integer("circleId", -1));
		if (circle == null) {
			return noCircle();
		}
		int by = circle.role(user(call, "userId"));
		Integer memberId = call.integer("memberId", -1);
		int role = circle.role(memberId);
		if (by != 1 && by != 2 || role <= by) {
			return Answer.fail("3009", "没有权限移出该成员");
		}
		circle.adminIds.remove(memberId);
		circle.memberIds.remove(memberId);
		return Answer.ok(null);
	}

	/** A new invite code of a circle, for one of its members: {inviteNum}. */
	private Answer createCode(Call call) {
		Circle circle = store.circle(call.integer("circleId", -1));
		if (circle == null) {
			return noCircle();
		}
		if (circle.role(user(call, "userId")) == 0) {
			return Answer.fail("3002", "你还不是该平方的成员");
		}
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
		}
		circle.inviteCodes.add(code.toString());
		JsonObject out = new JsonObject();
		out.addProperty("inviteNum", code.toString());
		return Answer.ok(out);
	}

	/** Joins the circle whose invite code this is (inviteNum, userId). */
	private Answer checkCode(Call call) {
		String code = call.str("inviteNum");
		for (Circle circle : store.circles) {
			if (code != null && circle.inviteCodes.contains(code)) {
				int userId = user(call, "userId");
				if (circle.role(userId) != 0) {
					return Answer.fail("3003", "你已经是该平方的成员");
				}
				addMember(circle, userId);
				return Answer.ok(null);
			}
		}
		return Answer.fail("3010", "邀请码不正确");
	}

	/** Stores the circle's background (pictureUrl). */
	private Answer background(Call call) {
		Circle circle = store.circle(call.integer("circleId", -1));
		if (circle == null) {
			return noCircle();
		}
		circle.backgroundUrl = call.str("pictureUrl");
		return Answer.ok(null);
	}

	private static boolean manages(Circle circle, Call call) {
		int role = circle.role(user(call, "userId"));
		return role == 1 || role == 2;
	}

	/** The owner or an admin changes the name, the motto and the labels (circleTags, names). */
	private Answer update(Call call) {
		Circle circle = store.circle(call.integer("circleId", -1));
		if (circle == null) {
			return noCircle();
		}
		if (!manages(circle, call)) {
			return Answer.fail("3011", "只有圈主和管理员能修改平方");
		}
		String name = call.str("circleName");
		if (name == null || name.trim().isEmpty()) {
			return Answer.fail("3012", "平方名称不能为空");
		}
		circle.circleName = name.trim();
		circle.circleDesc = call.str("circleDesc");
		circle.tags.clear();
		JsonElement tags = call.data.get("circleTags");
		if (tags != null && tags.isJsonArray()) {
			for (JsonElement tag : tags.getAsJsonArray()) {
				circle.tags.add(tag.getAsString());
			}
		}
		return Answer.ok(null);
	}

	/** The owner or an admin changes the logo (logoPhotoUrl); answers {circleName, logoPhotoUrl}. */
	private Answer logo(Call call) {
		Circle circle = store.circle(call.integer("circleId", -1));
		if (circle == null) {
			return noCircle();
		}
		if (!manages(circle, call)) {
			return Answer.fail("3011", "只有圈主和管理员能修改平方");
		}
		circle.logoPhotoUrl = call.str("logoPhotoUrl");
		JsonObject out = new JsonObject();
		out.addProperty("circleName", circle.circleName);
		out.addProperty("logoPhotoUrl", circle.logoPhotoUrl);
		return Answer.ok(out);
	}
}
