/*
 * A serializable record of one reaction or comment on a post, naming who made it and who it
 * targets. dynamicId, replyType and both users have setters, so one can be built locally, while
 * replyTime, commentType and content come only from deserialization.
 */
package com.mimevio.dese.bean;

import java.io.Serializable;

/**
 * 对动态的一次表态（表态类型2～6）或评论：表态/评论的人和被表态/被回复的人
 */
public class CircleDynamicReplyDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer dynamicId;
	/**
	 * Boxed, so this is null when the server sends no type.
	 */
	private Integer replyType;
	private UserSnapshoot replyUser;
	private UserSnapshoot replyToUser;
	private long replyTime;
	/** 0 评论动态，其他为回复某人 */
	private int commentType;
	private String content;

	public Integer getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(Integer dynamicId) {
		this.dynamicId = dynamicId;
	}

	public Integer getReplyType() {
		return replyType;
	}

	public void setReplyType(Integer replyType) {
		this.replyType = replyType;
	}

	public UserSnapshoot getReplyUser() {
		return replyUser;
	}

	public void setReplyUser(UserSnapshoot replyUser) {
		this.replyUser = replyUser;
	}

	public UserSnapshoot getReplyToUser() {
		return replyToUser;
	}

	public void setReplyToUser(UserSnapshoot replyToUser) {
		this.replyToUser = replyToUser;
	}

	public long getReplyTime() {
		return replyTime;
	}

	public int getCommentType() {
		return commentType;
	}

	public String getContent() {
		return content;
	}
}
