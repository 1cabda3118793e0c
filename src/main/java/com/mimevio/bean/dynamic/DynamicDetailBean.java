/*
 * Holds the detail view of one post, with much the same data as DynamicBean plus a lighter object
 * and a light-user object. Values arrive only through setters and nothing is computed or
 * validated, so unset references stay null and createTime stays 0. Some names differ from
 * DynamicBean for the same kind of data: photos live in dynamicPhotoes, and linked circles live in
 * circleDatas rather than syncCircles. Copying between the two types therefore has to map those
 * fields by hand.
 */
package com.mimevio.bean.dynamic;

import java.io.Serializable;
import java.util.List;

public class DynamicDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String dynamicId;
	private String circleId;
	private String circleName;
	private String circleLogoUrl;
	private String content;
	private long createTime;
	/**
	 * As in DynamicBean, the counts are strings that must be parsed before any arithmetic, and a
	 * null or non-numeric value is for the caller to handle.
	 */
	private String praiseCount;
	private String commentCount;
	private PublishUser publishUser;
	private List<DynamicPhotos> dynamicPhotoes;
	private List<DynamicPriseBean> prisePersons;
	private List<DynamicCommentBean> commentDatas;
	/**
	 * A single LighterBean, not a list like the praiser and comment collections around it.
	 */
	private LighterBean lighters;
	private String location;
	private List<DynamicLableBean> lables;
	private LightUser lightUser;
	/**
	 * Uses the same element type as DynamicBean's syncCircles, so items can be passed across
	 * unchanged even though the field names differ.
	 */
	private List<SyncCircleBean> circleDatas;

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

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getCircleLogoUrl() {
		return circleLogoUrl;
	}

	public void setCircleLogoUrl(String circleLogoUrl) {
		this.circleLogoUrl = circleLogoUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public PublishUser getPublishUser() {
		return publishUser;
	}

	public void setPublishUser(PublishUser publishUser) {
		this.publishUser = publishUser;
	}

	public List<DynamicPhotos> getDynamicPhotoes() {
		return dynamicPhotoes;
	}

	public void setDynamicPhotoes(List<DynamicPhotos> dynamicPhotoes) {
		this.dynamicPhotoes = dynamicPhotoes;
	}

	public List<DynamicPriseBean> getPrisePersons() {
		return prisePersons;
	}

	public void setPrisePersons(List<DynamicPriseBean> prisePersons) {
		this.prisePersons = prisePersons;
	}

	public List<DynamicCommentBean> getCommentDatas() {
		return commentDatas;
	}

	public void setCommentDatas(List<DynamicCommentBean> commentDatas) {
		this.commentDatas = commentDatas;
	}

	public LighterBean getLighters() {
		return lighters;
	}

	public void setLighters(LighterBean lighters) {
		this.lighters = lighters;
	}

	public List<DynamicLableBean> getLables() {
		return lables;
	}

	public void setLables(List<DynamicLableBean> lables) {
		this.lables = lables;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public LightUser getLightUser() {
		return lightUser;
	}

	public void setLightUser(LightUser lightUser) {
		this.lightUser = lightUser;
	}

	public List<SyncCircleBean> getCircleDatas() {
		return circleDatas;
	}

	public void setCircleDatas(List<SyncCircleBean> circleDatas) {
		this.circleDatas = circleDatas;
	}

}
