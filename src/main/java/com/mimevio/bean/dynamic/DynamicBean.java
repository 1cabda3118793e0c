/*
 * Holds one post of a circle as a mutable data holder. It has scalar fields for ids, text, counts
 * and time, lists of labels, comments, praisers, photos and linked circles, and nested publisher,
 * action and highlight objects. Every field starts as null, or 0 for createTime, and changes only
 * through its setter; no method checks or derives a value. Getters hand back the stored list
 * references themselves, so a caller that edits a returned list also changes this bean.
 */
package com.mimevio.bean.dynamic;

import com.mimevio.bean.community.ActionDynamicBean;
import com.mimevio.dese.bean.HighLightBean;

import java.io.Serializable;
import java.util.List;

public class DynamicBean implements Serializable {

	/**
	 * With a fixed version number, Java serialization still reads streams written before fields
	 * were added or removed, and a field missing from the stream is left at its default.
	 */
	private static final long serialVersionUID = 1L;
	private List<DynamicLableBean> lables;
	/**
	 * The explicit null is the same as the default, so a post whose comments were never set
	 * returns null here rather than an empty list, and callers must check before iterating.
	 */
	private List<DynamicCommentBean> commentDatas = null;
	private String dynamicId;
	private String circleId;
	private String circleName;
	private String circleLogoUrl;
	private String content;
	/**
	 * These counts are stored as text, so sums or comparisons need parsing first, and a null or
	 * non-numeric value is left for the caller to handle.
	 */
	private String praiseCount;
	private String commentCount;
	private String location;
	private String syncCircleCount;
	private String outSideImageURL;
	private String outSideImageName;
	/**
	 * A primitive long, so an unset time reads as 0 rather than null; this class does not fix the
	 * unit.
	 */
	private long createTime;
	private List<DynamicPriseBean> prisePersons;
	private PublishUser publishUser;
	private ActionDynamicBean actDynamic;
	private List<DynamicPhotos> dynamicPhotos;
	/**
	 * Set by a separate setter from syncCircleCount, and nothing here keeps that count equal to
	 * this list's size.
	 */
	private List<SyncCircleBean> syncCircles;

	private HighLightBean highlight;

	public List<DynamicLableBean> getLables() {
		return lables;
	}

	public void setLables(List<DynamicLableBean> lables) {
		this.lables = lables;
	}

	public List<DynamicCommentBean> getCommentDatas() {
		return commentDatas;
	}

	public void setCommentDatas(List<DynamicCommentBean> commentDatas) {
		this.commentDatas = commentDatas;
	}

	public String getOutSideImageURL() {
		return outSideImageURL;
	}

	public void setOutSideImageURL(String outSideImageURL) {
		this.outSideImageURL = outSideImageURL;
	}

	public String getOutSideImageName() {
		return outSideImageName;
	}

	public void setOutSideImageName(String outSideImageName) {
		this.outSideImageName = outSideImageName;
	}

	public HighLightBean getHighlight() {
		return highlight;
	}

	public void setHighlight(HighLightBean highlight) {
		this.highlight = highlight;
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

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public PublishUser getPublishUser() {
		return publishUser;
	}

	public void setPublishUser(PublishUser publishUser) {
		this.publishUser = publishUser;
	}

	public List<DynamicPhotos> getDynamicPhotos() {
		return dynamicPhotos;
	}

	public void setDynamicPhotos(List<DynamicPhotos> dynamicPhotos) {
		this.dynamicPhotos = dynamicPhotos;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public List<DynamicPriseBean> getPrisePersons() {
		return prisePersons;
	}

	public void setPrisePersons(List<DynamicPriseBean> prisePersons) {
		this.prisePersons = prisePersons;
	}

	public ActionDynamicBean getActDynamic() {
		return actDynamic;
	}

	public void setActDynamic(ActionDynamicBean actDynamic) {
		this.actDynamic = actDynamic;
	}

	public String getSyncCircleCount() {
		return syncCircleCount;
	}

	public void setSyncCircleCount(String syncCircleCount) {
		this.syncCircleCount = syncCircleCount;
	}

	public List<SyncCircleBean> getSyncCircles() {
		return syncCircles;
	}

	public void setSyncCircles(List<SyncCircleBean> syncCircles) {
		this.syncCircles = syncCircles;
	}

	@Override
	public String toString() {
		return "DynamicBean [dynamicId=" + dynamicId + ", circleId=" + circleId + ", circleName=" + circleName + ", circleLogoUrl=" + circleLogoUrl
				+ ", content=" + content + ", praiseCount=" + praiseCount + ", commentCount=" + commentCount + ", location=" + location + ", syncCircleCount="
				+ syncCircleCount + ", outSideImageURL=" + ", outSideImageName=" + ", createTime=" + createTime
				+ ", circleDatas=" + ", prisePersons=" + prisePersons + ", publishUser=" + publishUser + ", actDynamic=" + actDynamic + ", dynamicPhotos="
				+ dynamicPhotos + "]";
	}

}
