/*
 * A serializable user id, alias and picture address, used inside posts, reactions and highlights
 * so that those can be serialized together with their users.
 */
package com.mimevio.dese.bean;

import java.io.Serializable;

/**
 * 用户概要
 */
public class UserSnapshoot implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Boxed, so this is null when the id is missing.
	 */
	private Integer userId;
	private String userAlias;
	private String imgUrl;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserAlias() {
		return userAlias;
	}

	public void setUserAlias(String userAlias) {
		this.userAlias = userAlias;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
