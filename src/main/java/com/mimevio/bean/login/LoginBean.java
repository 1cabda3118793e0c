/*
 * Holds the signed-in user's state and profile as plain fields, each with a getter and setter.
 * isLogin tells whether a user is signed in. The other fields carry identity, contact, profile
 * text, location and two image addresses. None of the setters checks its value, and every object
 * field starts as null. toString prints every field, so one call shows the whole state.
 */
package com.mimevio.bean.login;

/**
 * The signed-in user as UserHelper keeps it in the preferences.
 */
public class LoginBean {

	/**
	 * Starts as false, so a new instance means signed out until setLogin(true) is called.
	 */
	private boolean isLogin;
	private String userId;
	private String userAlias;
	private String userMobile;
	private String userImage;
	private String userEmail;
	private String userSex;
	private String userSign;
	/**
	 * A primitive long, so it defaults to 0 rather than null; a caller cannot tell "unset" from
	 * the value 0.
	 */
	private long userBirthday;
	private String province;
	private String city;
	private String region;
	private String zxingImage;
	private String backGround;

	public boolean isLogin() {
		return isLogin;
	}

	/**
	 * The parameter has the same name as the field, so this. is needed; without it the assignment
	 * would only change the parameter.
	 */
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserAlias() {
		return userAlias;
	}

	public void setUserAlias(String userAlias) {
		this.userAlias = userAlias;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserSign() {
		return userSign;
	}

	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}

	public long getUserBirthday() {
		return userBirthday;
	}

	public void setUserBirthday(long userBirthday) {
		this.userBirthday = userBirthday;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getZxingImage() {
		return zxingImage;
	}

	public void setZxingImage(String zxingImage) {
		this.zxingImage = zxingImage;
	}

	public String getBackGround() {
		return backGround;
	}

	public void setBackGround(String backGround) {
		this.backGround = backGround;
	}

	@Override
	public String toString() {
		// Lists all fourteen fields in declaration order. Null strings print as the text null, and
		// userBirthday prints as a raw number, for example 0 when unset.
		return "LoginBean [isLogin=" + isLogin + ", userId=" + userId + ", userAlias=" + userAlias + ", userMobile=" + userMobile
				+ ", userImage=" + userImage + ", userEmail=" + userEmail + ", userSex=" + userSex + ", userSign=" + userSign
				+ ", userBirthday=" + userBirthday + ", province=" + province + ", city=" + city + ", region=" + region
				+ ", zxingImage=" + zxingImage + ", backGround=" + backGround + "]";
	}

}
