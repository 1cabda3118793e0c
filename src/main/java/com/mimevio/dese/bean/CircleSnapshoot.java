/*
 * A serializable, read-only circle summary of id, name and logo address, filled only by
 * deserialization since it has no setters.
 */
package com.mimevio.dese.bean;

import java.io.Serializable;

/**
 * 圈子概要（动态所在的圈子）
 */
public class CircleSnapshoot implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String circleName;
	private String logoPhotoUrl;

	public int getId() {
		return id;
	}

	public String getCircleName() {
		return circleName;
	}

	public String getLogoPhotoUrl() {
		return logoPhotoUrl;
	}
}
