/*
 * Carries one sign-up entry for an activity: who signed up, in which circle, how many people, the
 * price per person and the review state, held as plain serializable fields with getters and
 * setters that pass values through unchanged.
 */
package com.mimevio.bean.action;

import java.io.Serializable;

/**
 * Title:活动报名用户统计信息
 */
public class ActionCountReporterBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String userId;//报名人id
	private String actionId;//活动Id
	private String circleId;//报名人圈子id
	private String userAlias;//name
	private String userImage;//图片
	/**
	 * memberCount and perPrice are strings, so a total needs both parsed first: "3" and "20" give
	 * 60 only after conversion, and null or non-numeric text makes Integer.parseInt throw.
	 */
	private String memberCount;//报名人数
	private String perPrice;//钱数
	private String auditState;//审核状态
	private String memberId;//会员id
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getActionId() {
		return actionId;
	}
	public void setActionId(String actionId) {
		this.actionId = actionId;
	}
	public String getCircleId() {
		return circleId;
	}
	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}
	public String getUserAlias() {
		return userAlias;
	}
	public void setUserAlias(String userAlias) {
		this.userAlias = userAlias;
	}
	public String getUserImage() {
		return userImage;
	}
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
	public String getMemberCount() {
		return memberCount;
	}
	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}
	public String getPerPrice() {
		return perPrice;
	}
	public void setPerPrice(String perPrice) {
		this.perPrice = perPrice;
	}
	public String getAuditState() {
		return auditState;
	}
	public void setAuditState(String auditState) {
		this.auditState = auditState;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	
}
