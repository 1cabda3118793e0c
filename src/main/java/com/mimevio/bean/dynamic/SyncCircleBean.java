/*
 * Holds the summary of one circle a post is linked to: its id, name, logo URL and background URL,
 * all as text with no checks.
 */
package com.mimevio.bean.dynamic;

import java.io.Serializable;

public class SyncCircleBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Kept as text, so match it against other circle ids with equals, not ==.
	 */
	private String id;
	private String circleName;
	private String logoPhotoUrl;
	private String backgroundUrl;

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getLogoPhotoUrl() {
		return logoPhotoUrl;
	}

	public void setLogoPhotoUrl(String logoPhotoUrl) {
		this.logoPhotoUrl = logoPhotoUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
