/*
 * A serializable and fully settable highlight, so one read from JSON can be changed in place, for
 * example to record who found it.
 */
package com.mimevio.dese.bean;

import java.io.Serializable;

/**
 * 动态的亮点：打码的词、位置和第一个找到它的人（未找到时为null）
 */
public class HighlightDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private UserSnapshoot lightUser;
	private String highlightResult;
	/**
	 * Primitive floats, so a missing position reads as 0 instead of null.
	 */
	private float locationX;
	private float locationY;

	public UserSnapshoot getLightUser() {
		return lightUser;
	}

	public void setLightUser(UserSnapshoot lightUser) {
		this.lightUser = lightUser;
	}

	public String getHighlightResult() {
		return highlightResult;
	}

	public void setHighlightResult(String highlightResult) {
		this.highlightResult = highlightResult;
	}

	public float getLocationX() {
		return locationX;
	}

	public void setLocationX(float locationX) {
		this.locationX = locationX;
	}

	public float getLocationY() {
		return locationY;
	}

	public void setLocationY(float locationY) {
		this.locationY = locationY;
	}
}
