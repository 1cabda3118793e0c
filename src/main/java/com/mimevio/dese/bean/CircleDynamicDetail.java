/*
 * A serializable holder for one post in a circle feed, joining the author, text, location, photos,
 * tags, highlight, reactions, comments and synced circles. Serializing it needs every nested type
 * to be Serializable too, and UserSnapshoot, CircleDynamicPhoto, DynamicTag, HighlightDetail,
 * CircleSnapshoot and CircleDynamicReplyDetail all are. The list fields start empty, so a reply
 * without them gives empty lists, though the setters can still put null in.
 */
package com.mimevio.dese.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广场动态（Gson按字段名读取服务器的动态列表）
 */
public class CircleDynamicDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Boxed, so a post with no id reads as null instead of 0.
	 */
	private Integer dynamicId;
	private long createTime;
	private String content;
	private String location;
	/**
	 * A count sent by the server, stored apart from the comments list.
	 */
	private int commentCount;
	private UserSnapshoot publishUser;
	/**
	 * Reactions use the same record type as comments but are kept in their own list.
	 */
	private List<CircleDynamicReplyDetail> praises = new ArrayList<CircleDynamicReplyDetail>();
	private List<CircleDynamicPhoto> dynamicPhotos = new ArrayList<CircleDynamicPhoto>();
	private List<DynamicTag> tags = new ArrayList<DynamicTag>();
	private HighlightDetail highlight;
	/**
	 * syncCircles, comments and fromType have getters only, so they are set only by
	 * deserialization.
	 */
	private List<CircleSnapshoot> syncCircles = new ArrayList<CircleSnapshoot>();
	private List<CircleDynamicReplyDetail> comments = new ArrayList<CircleDynamicReplyDetail>();
	/** 0 动态，1 系统往圈子发的通知（加入圈子） */
	private int fromType;

	public Integer getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(Integer dynamicId) {
		this.dynamicId = dynamicId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public UserSnapshoot getPublishUser() {
		return publishUser;
	}

	public void setPublishUser(UserSnapshoot publishUser) {
		this.publishUser = publishUser;
	}

	public List<CircleDynamicReplyDetail> getPraises() {
		return praises;
	}

	public void setPraises(List<CircleDynamicReplyDetail> praises) {
		this.praises = praises;
	}

	public List<CircleDynamicPhoto> getDynamicPhotos() {
		return dynamicPhotos;
	}

	public void setDynamicPhotos(List<CircleDynamicPhoto> dynamicPhotos) {
		this.dynamicPhotos = dynamicPhotos;
	}

	public List<DynamicTag> getTags() {
		return tags;
	}

	public void setTags(List<DynamicTag> tags) {
		this.tags = tags;
	}

	public HighlightDetail getHighlight() {
		return highlight;
	}

	public void setHighlight(HighlightDetail highlight) {
		this.highlight = highlight;
	}

	public List<CircleSnapshoot> getSyncCircles() {
		return syncCircles;
	}

	public List<CircleDynamicReplyDetail> getComments() {
		return comments;
	}

	public int getFromType() {
		return fromType;
	}
}
