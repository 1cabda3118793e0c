/*
 * Identifies who published a post by a numeric id, a display alias and an image URL.
 */
package com.mimevio.bean.dynamic;

import java.io.Serializable;

public class PublishUser implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A boxed Integer, so it may be null, and unboxing a null value to int throws
	 * NullPointerException.
	 */
	private Integer userId;
	private String userAlias;
	private String imgUrl;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getUserAlias() {
		return userAlias;
	}

	public void setUserAlias(String userAlias) {
		this.userAlias = userAlias;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
