/*
 * Carries the data of one login request as six strings. Five of them have getters and setters; uid
 * has only a getter. Nothing here checks which fields fit the login type.
 */
package com.mimevio.bean.login;

/**
 * 登录请求的内容：手机登录（loginType "1"）用手机号和密码，其他方式用 uid。
 */
public class LoginRequestInfo {

	private String loginPwd;
	private String loginType;
	/**
	 * Sent with the login; the shown code does not check or change it.
	 */
	private String pushCid;
	/**
	 * Kept as text; this class gives it no fixed values.
	 */
	private String successFlag;
	private String userMobile;
	private String uid;

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getPushCid() {
		return pushCid;
	}

	public void setPushCid(String pushCid) {
		this.pushCid = pushCid;
	}

	public String getSuccessFlag() {
		return successFlag;
	}

	public void setSuccessFlag(String successFlag) {
		this.successFlag = successFlag;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUid() {
		return uid;
	}

}
