/*
 * Holds one praise of a post as four strings. Each has a plain getter and setter, and all are null
 * until set.
 */
package com.mimevio.bean.dynamic;

import java.io.Serializable;

/**
 * One praise of a post: who praised (userId, userAlias, imgUrl) and the kind of praise
 * (replyType "2".."6").
 */
public class DynamicPriseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId;
	private String userAlias;
	private String imgUrl;
	/**
	 * Kept as text rather than a number, so compare it with equals, for example
	 * "3".equals(getReplyType()).
	 */
	private String replyType;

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

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getReplyType() {
		return replyType;
	}

	public void setReplyType(String replyType) {
		this.replyType = replyType;
	}

}
