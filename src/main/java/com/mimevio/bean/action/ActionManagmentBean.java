/*
 * Groups an activity's summary values as String fields in a serializable bean, filled through
 * setters and read back through the matching getters. Each accessor reads or assigns its own field
 * only, so no value is derived from another. For example, setting payCount leaves sumCount exactly
 * as it was, and the caller must keep related figures consistent itself.
 */
package com.mimevio.bean.action;

import java.io.Serializable;

/**
 * 此类描述的活动管理
 * 
 */
public class ActionManagmentBean implements Serializable {

	/**
	 * Kept fixed so that previously serialized instances still deserialize after compatible field
	 * changes; changing this value makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a String that defaults to null, so a getter called before its setter returns
	 * null rather than 0. Parse the values before comparing or adding them: "3" plus "4" as text
	 * gives "34", not 7.
	 */
	private String noPayCount;
	private String sumCount;
	private String memberCount;
	private String status;
	private String signCount;
	private String payCount;
	private String onlineAccount;
	private String faceCount;
	private String onlineCount;
	private String payAccount;
	private String noPayAccount;
	private String faceAccount;
	private String sumAccount;
	private String waitAudit;
	private String auditedCount;

	public String getNoPayCount() {
		return noPayCount;
	}

	public void setNoPayCount(String noPayCount) {
		this.noPayCount = noPayCount;
	}

	public String getSumCount() {
		return sumCount;
	}

	public void setSumCount(String sumCount) {
		this.sumCount = sumCount;
	}

	public String getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSignCount() {
		return signCount;
	}

	public void setSignCount(String signCount) {
		this.signCount = signCount;
	}

	public String getPayCount() {
		return payCount;
	}

	public void setPayCount(String payCount) {
		this.payCount = payCount;
	}

	public String getOnlineAccount() {
		return onlineAccount;
	}

	public void setOnlineAccount(String onlineAccount) {
		this.onlineAccount = onlineAccount;
	}

	public String getFaceCount() {
		return faceCount;
	}

	public void setFaceCount(String faceCount) {
		this.faceCount = faceCount;
	}

	public String getOnlineCount() {
		return onlineCount;
	}

	public void setOnlineCount(String onlineCount) {
		this.onlineCount = onlineCount;
	}

	public String getPayAccount() {
		return payAccount;
	}

	public void setPayAccount(String payAccount) {
		this.payAccount = payAccount;
	}

	public String getNoPayAccount() {
		return noPayAccount;
	}

	public void setNoPayAccount(String noPayAccount) {
		this.noPayAccount = noPayAccount;
	}

	public String getFaceAccount() {
		return faceAccount;
	}

	public void setFaceAccount(String faceAccount) {
		this.faceAccount = faceAccount;
	}

	public String getSumAccount() {
		return sumAccount;
	}

	public void setSumAccount(String sumAccount) {
		this.sumAccount = sumAccount;
	}

	public String getWaitAudit() {
		return waitAudit;
	}

	public void setWaitAudit(String waitAudit) {
		this.waitAudit = waitAudit;
	}

	public String getAuditedCount() {
		return auditedCount;
	}

	/**
	 * Like every setter in this class it applies no validation, so empty or non-numeric text is
	 * stored as given and returned unchanged by getAuditedCount().
	 */
	public void setAuditedCount(String auditedCount) {
		this.auditedCount = auditedCount;
	}

}
