/*
 * Carries one comment on a post: the post and circle it belongs to, its text and time, the
 * replying user, the user replied to, and a reply id and type kept as text. Each field is set and
 * read only through plain accessors with no checks, so any reference may be null and replyTime
 * reads 0 until it is set.
 */
package com.mimevio.bean.dynamic;

import java.io.Serializable;

public class DynamicCommentBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String dynamicId;
	private String content;
	private long replyTime;
	private DynamicReplyerBean replyer;
	private DynamicReplyToUser toUser;
	private String circleId;
	private String replyId;
	/**
	 * Stored as free text, and this class does not check it against any allowed values.
	 */
	private String commendType;

	public String getCommendType() {
		return commendType;
	}

	public void setCommendType(String commendType) {
		this.commendType = commendType;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public DynamicReplyerBean getReplyer() {
		return replyer;
	}

	public void setReplyer(DynamicReplyerBean replyer) {
		this.replyer = replyer;
	}

	public DynamicReplyToUser getToUser() {
		return toUser;
	}

	public void setToUser(DynamicReplyToUser toUser) {
		this.toUser = toUser;
	}

	public long getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(long replyTime) {
		this.replyTime = replyTime;
	}

}
