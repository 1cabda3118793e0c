/*
 * Holds the id, nickname and avatar address of a comment's author. Each has a plain getter and
 * setter.
 */
package com.mimevio.bean.dynamic;

import java.io.Serializable;

/**
 * Author of a comment (DynamicCommentBean.replyer, server key "replyUser").
 */
public class DynamicReplyerBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userId;
	private String userAlias;
	/**
	 * SquareCommentAdapter treats null, "" and "null" here as no picture and shows its default
	 * drawable.
	 */
	private String imgUrl;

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

}
