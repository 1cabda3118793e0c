// Part of the backend stand-in (see BackendServer): registration of users.
package backend;

class UserEndpoints {

	private final Store store;

	UserEndpoints(Store store) {
		this.store = store;
	}

	void register(BackendServer server) {
		server.on("/user/register", this::register);
	}

	private Answer register(Call call) {
		String mobile = call.str("userMobile");
		if (mobile == null || mobile.isEmpty() || call.str("loginPwd") == null) {
			return Answer.fail("1001", "手机号和密码不能为空");
		}
		if (store.userByMobile(mobile) != null) {
			return Answer.fail("1002", "该手机号已注册");
		}
		User user = new User();
		user.userId = store.nextId();
		user.userMobile = mobile;
		user.loginPwd = call.str("loginPwd");
		user.userAlias = call.str("userAlias");
		user.userSex = call.str("userSex");
		user.userImage = call.str("userImage");
		store.users.add(user);
		return Answer.ok(user);
	}
}
