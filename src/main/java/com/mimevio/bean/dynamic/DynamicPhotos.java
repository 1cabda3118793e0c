/*
 * Holds one photo of a post as three strings: id, URL and file name. Each has a plain getter and
 * setter, and all are null until set.
 */
package com.mimevio.bean.dynamic;

import java.io.Serializable;

/**
 * Photo of a post (server key "dynamicPhotos": id, photoUrl, photoName).
 */
public class DynamicPhotos implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Kept as the text received; nothing here checks that it is a valid address.
	 */
	private String photoUrl;
	private String photoName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPhotoName() {
		return photoName;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

}
