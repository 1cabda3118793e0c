/*
 * Carries one notice about activity on a post. It holds who replied and how, the post and circle
 * involved, the publishing side's name, method, content and time, the end text and end picture, a
 * tip picture, and the receivers. Every field is plain text except plusherTimer, a long that reads
 * 0 until set; no method checks or combines values.
 */
package com.mimevio.bean.dynamic;

import java.io.Serializable;

public class DynamicNewsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String replyUserId;
	private String replyType;
	private String replyVal;
	private String dynamicId;
	private String endPic;
	private String plusherName;
	private String plushMethod;
	private String plushContent;
	private String endText;
	/**
	 * Unlike the other fields this is a primitive, so an unset time and a stored 0 look the same.
	 */
	private long plusherTimer;
	/**
	 * All receivers share one String rather than a list, so callers split or join it themselves;
	 * this class fixes no separator.
	 */
	private String receiveUserIds;
	private String circleId;
	private String tipPic;

	public String getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getReplyVal() {
		return replyVal;
	}

	public void setReplyVal(String replyVal) {
		this.replyVal = replyVal;
	}

	public String getTipPic() {
		return tipPic;
	}

	public void setTipPic(String tipPic) {
		this.tipPic = tipPic;
	}

	public String getReplyType() {
		return replyType;
	}

	public void setReplyType(String replyType) {
		this.replyType = replyType;
	}

	public String getEndPic() {
		return endPic;
	}

	public void setEndPic(String endPic) {
		this.endPic = endPic;
	}

	public String getPlusherName() {
		return plusherName;
	}

	public void setPlusherName(String plusherName) {
		this.plusherName = plusherName;
	}

	public String getPlushMethod() {
		return plushMethod;
	}

	public void setPlushMethod(String plushMethod) {
		this.plushMethod = plushMethod;
	}

	public String getPlushContent() {
		return plushContent;
	}

	public void setPlushContent(String plushContent) {
		this.plushContent = plushContent;
	}

	public String getEndText() {
		return endText;
	}

	public void setEndText(String endText) {
		this.endText = endText;
	}

	public long getPlusherTimer() {
		return plusherTimer;
	}

	public void setPlusherTimer(long plusherTimer) {
		this.plusherTimer = plusherTimer;
	}

	public String getReceiveUserIds() {
		return receiveUserIds;
	}

	public void setReceiveUserIds(String receiveUserIds) {
		this.receiveUserIds = receiveUserIds;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

}
