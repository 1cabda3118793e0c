/*
 * Carries only an admin's user id, boxed so it can be null.
 */
package com.mimevio.dese.bean;

/**
 * 圈子成员概要（圈子的管理员）
 */
public class CircleMemberSnapshoot {

	private Integer userId;

	public Integer getUserId() {
		return userId;
	}
}
