/*
 * A serializable wrapper for one post image's address, so it can be serialized inside
 * CircleDynamicDetail's photo list.
 */
package com.mimevio.dese.bean;

import java.io.Serializable;

/**
 * 动态的一张图片
 */
public class CircleDynamicPhoto implements Serializable {

	private static final long serialVersionUID = 1L;
	private String photoUrl;

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
