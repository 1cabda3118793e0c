/*
 * Holds a single circle picture address and has no setter.
 */
package com.mimevio.dese.bean;

/**
 * 圈子的图片（第一张是圈子头像）
 */
public class CirclePhoto {

	private String photoUrl;

	public String getPhotoUrl() {
		return photoUrl;
	}
}
