/*
 * A circle member as read from the server, where two objects count as equal whenever their
 * memberId matches.
 */
package com.mimevio.dese.bean;

/**
 * 圈子成员（roleId：1圈主，2管理员，3成员）
 */
public class CircleMemberDetail {

	private int memberId;
	private String roleId;
	private String nickname;
	private String imageUrl;

	public int getMemberId() {
		return memberId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/** 同一个成员（成员ID相同） */
	@Override
	public boolean equals(Object o) {
		// Role, nickname and picture are ignored, so contains or set checks treat two copies of
		// one member as equal even after setRoleId changed one of them.
		return o instanceof CircleMemberDetail && ((CircleMemberDetail) o).memberId == memberId;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal members have equal ids and so equal hashes.
		return memberId;
	}
}
