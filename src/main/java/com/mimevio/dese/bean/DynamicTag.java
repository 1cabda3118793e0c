/*
 * A serializable tag label with its position on an image; every field can be set.
 */
package com.mimevio.dese.bean;

import java.io.Serializable;

/**
 * 图片上的标签及其位置
 */
public class DynamicTag implements Serializable {

	private static final long serialVersionUID = 1L;
	private String tagName;
	/**
	 * Boxed Float, so a tag without coordinates reads as null, and unboxing that into a float
	 * would throw a NullPointerException.
	 */
	private Float locationX;
	private Float locationY;

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public Float getLocationX() {
		return locationX;
	}

	public void setLocationX(Float locationX) {
		this.locationX = locationX;
	}

	public Float getLocationY() {
		return locationY;
	}

	public void setLocationY(Float locationY) {
		this.locationY = locationY;
	}
}
