/*
 * Serializable holder for one news item, with plain getters and setters and no checks or
 * conversion. Every field is a String except plusherTimer, which is a long. Each String field
 * stays null and plusherTimer stays 0 until its setter runs. Because it implements Serializable,
 * the whole object can be written with Java serialization. The fixed serialVersionUID keeps
 * already-written copies readable after a recompile, as long as the field changes stay compatible.
 */
package com.mimevio.bean.news;

import java.io.Serializable;

public class NewsBean implements Serializable {

	/**
	 * Keep this value when adding or removing fields. Changing it makes previously serialized
	 * copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The only primitive field. It reads 0 when never set, so 0 can't be told apart from a value
	 * that was never supplied.
	 */
	private long plusherTimer;
	/**
	 * Read state is held as a String, not a boolean. Callers must compare it as text and handle
	 * null.
	 */
	private String isRead;
	private String newsName;
	private String newsSubTitle;
	private String newsType;
	private String circleId;
	private String circleName;
	private String userId;
	private String userName;
	private String newsContent;
	/**
	 * One String holds whatever receiver IDs are sent. The bean neither splits nor validates its
	 * contents.
	 */
	private String receiveUserIds;
	private String dynaNewsType;
	private String currentUserURL;
	private String imageURL;
	private String otherId;
	private String toWhere;
	
	public String getCurrentUserURL() {
		return currentUserURL;
	}
	public void setCurrentUserURL(String currentUserURL) {
		this.currentUserURL = currentUserURL;
	}
	public String getDynaNewsType() {
		return dynaNewsType;
	}
	public void setDynaNewsType(String dynaNewsType) {
		this.dynaNewsType = dynaNewsType;
	}
	public long getPlusherTimer() {
		return plusherTimer;
	}
	public void setPlusherTimer(long plusherTimer) {
		this.plusherTimer = plusherTimer;
	}
	public String getNewsContent() {
		return newsContent;
	}
	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}
	public String getImageURL() {
		return imageURL;
	}
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	public String getNewsName() {
		return newsName;
	}
	public void setNewsName(String newsName) {
		this.newsName = newsName;
	}
	public String getNewsSubTitle() {
		return newsSubTitle;
	}
	public void setNewsSubTitle(String newsSubTitle) {
		this.newsSubTitle = newsSubTitle;
	}
	public String getNewsType() {
		return newsType;
	}
	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}
	public String getCircleId() {
		return circleId;
	}
	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getCircleName() {
		return circleName;
	}
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}
	public String getReceiveUserIds() {
		return receiveUserIds;
	}
	public void setReceiveUserIds(String receiveUserIds) {
		this.receiveUserIds = receiveUserIds;
	}
	public String getIsRead() {
		return isRead;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
	public String getOtherId() {
		return otherId;
	}
	public void setOtherId(String otherId) {
		this.otherId = otherId;
	}
	public String getToWhere() {
		return toWhere;
	}
	public void setToWhere(String toWhere) {
		this.toWhere = toWhere;
	}
	
	
}
