/*
 * Plain data holder for a circle's fields. The numeric IDs, type and level are ints; the name,
 * description and picture URLs are strings. Unlike the other beans here it does not implement
 * Serializable, so it can't be passed as a Serializable extra without changing that.
 */
package com.mimevio.bean.personal;

//我创建的圈子
public class RingBean {

	/**
	 * The int fields read 0 until their setters run, so an ID of 0 can't be told apart from an
	 * unset one.
	 */
	private int id;
	private String backgroudPicUrl;
	private String circleName;
	private String logoPhotoUrl;
	private int circleType;
	private int circleLevel;
	private int ownerUserId;
	private int logoPhotoId;
	//创建圈子的描述
	private String circleDesc;
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBackgroudPicUrl() {
		return backgroudPicUrl;
	}

	public void setBackgroudPicUrl(String backgroudPicUrl) {
		this.backgroudPicUrl = backgroudPicUrl;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getLogoPhotoUrl() {
		return logoPhotoUrl;
	}

	public void setLogoPhotoUrl(String logoPhotoUrl) {
		this.logoPhotoUrl = logoPhotoUrl;
	}

	public int getCircleType() {
		return circleType;
	}

	/**
	 * circleType is an int here, while MyCircleGroupBean keeps circleType as a String. Code that
	 * moves values between the two must convert.
	 */
	public void setCircleType(int circleType) {
		this.circleType = circleType;
	}

	public int getCircleLevel() {
		return circleLevel;
	}

	public void setCircleLevel(int circleLevel) {
		this.circleLevel = circleLevel;
	}

	public int getOwnerUserId() {
		return ownerUserId;
	}

	public void setOwnerUserId(int ownerUserId) {
		this.ownerUserId = ownerUserId;
	}

	public int getLogoPhotoId() {
		return logoPhotoId;
	}

	public void setLogoPhotoId(int logoPhotoId) {
		this.logoPhotoId = logoPhotoId;
	}

	public String getCircleDesc() {
		return circleDesc;
	}

	public void setCircleDesc(String circleDesc) {
		this.circleDesc = circleDesc;
	}

}
