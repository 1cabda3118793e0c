// Part of the backend stand-in (see BackendServer): logging in and setting a new password with a
// verification code. The code stands in for a text message: it is kept in Store.verifyCodes (the
// "inbox" a test reads) and printed.
package backend;

import com.google.gson.JsonObject;

import java.util.Random;

class AccountEndpoints {

	private final Store store;
	private final Random random = new Random();

	AccountEndpoints(Store store) {
		this.store = store;
	}

	void register(BackendServer server) {
		server.on("/user/login", this::login);
		server.on("/user/password/code", this::sendCode);
		server.on("/user/password/check", call -> codeMatches(call) ? Answer.ok(null) : wrongCode());
		server.on("/user/password/update", this::updatePassword);
	}

	private Answer login(Call call) {
		User user = store.userByMobile(call.str("userMobile"));
		if (user == null || user.loginPwd == null || !user.loginPwd.equals(call.str("loginPwd"))) {
			return Answer.fail("1003", "手机号或密码错误");
		}
		user.loggedIn = true;
		JsonObject out = new JsonObject();
		out.addProperty("userId", String.valueOf(user.userId));
		out.addProperty("userAlias", text(user.userAlias));
		out.addProperty("userImage", text(user.userImage));
		out.addProperty("userMobile", user.userMobile);
		out.addProperty("userSex", text(user.userSex));
		out.addProperty("province", text(user.province));
		out.addProperty("city", text(user.city));
		out.addProperty("userEmail", "");
		out.addProperty("zxingImage", "");
		out.addProperty("userSign", text(user.userSign));
		out.addProperty("backGround", text(user.backGround));
		out.addProperty("userBirthday", "null");
		return Answer.ok(out);
	}

	private Answer sendCode(Call call) {
		String mobile = call.str("userMobile");
		if (store.userByMobile(mobile) == null) {
			return Answer.fail("1004", "该手机号未注册");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		store.verifyCodes.put(mobile, code);
		System.out.println("[text message to " + mobile + "] 验证码 " + code);
		return Answer.ok(null);
	}

	private Answer updatePassword(Call call) {
		if (!codeMatches(call) || call.str("loginPwd") == null) {
			return wrongCode();
		}
		store.userByMobile(call.str("userMobile")).loginPwd = call.str("loginPwd");
		store.verifyCodes.remove(call.str("userMobile"));
		return Answer.ok(null);
	}

	private boolean codeMatches(Call call) {
		String code = store.verifyCodes.get(call.str("userMobile"));
		return code != null && code.equals(call.str("verifyCode"));
	}

	private static Answer wrongCode() {
		return Answer.fail("1005", "验证码错误");
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
