/*
 * Holds one activity's data as a plain serializable record: identity, place, circle, start and end
 * times, pricing, sign-up counts, creator details and status codes. Every member is a private
 * field with a getter and setter that only store or return the value; no method checks, converts
 * or derives anything, so each field keeps whatever the caller or a deserializer put there.
 * Reference fields read as null and numeric or boolean fields as 0 or false until set, and the
 * list fields hold the very list objects passed in.
 */
package com.mimevio.bean.action;

import java.io.Serializable;
import java.util.List;

public class ActionBean implements Serializable{

	/**
	 * Java serialization compares this value when reading a stream; because it stays at 1L, a
	 * stream written with fields added or removed still reads, with absent fields left at null, 0
	 * or false, while a changed field type makes the read fail.
	 */
	private static final long serialVersionUID = 1L;
	private String actionType;//活动类别
	private String actionName;//活动名称
	private String actionId;
	private String actionAddress;
	private String cityId;//城市
	private String provinceId;//省
	private String circleId;//活动圈子id
	private String circleName;//活动圈子名称
	/**
	 * The three long time fields are kept apart: each setter writes only its own field, so setting
	 * one never updates the others, and an unset one reads as 0.
	 */
	private long actionEnddate;//活动结束时间
	private long actionStartdate;//活动开始时间
	private long actionStopdate;//活动结束时间
	private String actParentType;
	private String actParentTypeId;
	private String actChildType;
	private String actChildTypeId;
	/**
	 * limitNum is text while actionNum is an int, so comparing a sign-up count with the limit
	 * means parsing limitNum first, and that text may be null or non-numeric.
	 */
	private String limitNum;
	/**
	 * Both list fields start as null rather than empty, so code iterating them needs a null check
	 * first.
	 */
	private List<ActionDetailPhoto> images;
	private int actionNum; //报名人数
	private String isAudit;
	private String logoPhotoUrl;//logo		
	private String actionTitle;//v活动名称//
	private boolean isFreeAct;//免费活动         
	/**
	 * Stored as given; nothing here derives it from feedatas or ties it to isFreeAct, so callers
	 * keep the three consistent.
	 */
	private int lowestPrice;      
	private String leftTimer;
	private List<ActionFeesBean> feedatas;
	private int reportnum;
	private boolean isFull;
	private String userId;//用户id
	private String userAlias;//别名
	private String userImage;//用户头像
	private String actionSort;//活动分类排列0系统 1自由
	private String rejectId;//是否被拒绝 actionState=07
	private String actionState;
	private String isSign;//是否签到
	private String provinceName;//省名字
	private String cityName;//市名字
	
	public String getLimitNum() {
		return limitNum;
	}
	public void setLimitNum(String limitNum) {
		this.limitNum = limitNum;
	}
	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public String getActionId() {
		return actionId;
	}
	public void setActionId(String actionId) {
		this.actionId = actionId;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	/**
	 * Under JavaBeans naming the pair isFull/setFull exposes a property called full while the
	 * field is named isFull, so a tool that maps by field name and one that maps by accessor see
	 * different names.
	 */
	public boolean isFull() {
		return isFull;
	}
	public void setFull(boolean isFull) {
		this.isFull = isFull;
	}
	public String getCircleId() {
		return circleId;
	}
	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}
	
	public String getActParentType() {
		return actParentType;
	}
	public void setActParentType(String actParentType) {
		this.actParentType = actParentType;
	}
	public String getActParentTypeId() {
		return actParentTypeId;
	}
	public void setActParentTypeId(String actParentTypeId) {
		this.actParentTypeId = actParentTypeId;
	}
	public String getActChildType() {
		return actChildType;
	}
	public void setActChildType(String actChildType) {
		this.actChildType = actChildType;
	}
	public String getActChildTypeId() {
		return actChildTypeId;
	}
	public void setActChildTypeId(String actChildTypeId) {
		this.actChildTypeId = actChildTypeId;
	} 
	
	/**
	 * Returns the stored list itself, not a copy, so adding to or removing from it changes this
	 * bean's content.
	 */
	public List<ActionDetailPhoto> getImages() {
		return images;
	}
	public void setImages(List<ActionDetailPhoto> images) {
		this.images = images;
	}
	public String getIsAudit() {
		return isAudit;
	}
	public void setIsAudit(String isAudit) {
		this.isAudit = isAudit;
	}
	public String getActionAddress() {
		return actionAddress;
	}
	public void setActionAddress(String actionAddress) {
		this.actionAddress = actionAddress;
	}
	public String getLogoPhotoUrl() {
		return logoPhotoUrl;
	}
	public void setLogoPhotoUrl(String logoPhotoUrl) {
		this.logoPhotoUrl = logoPhotoUrl;
	}
	public String getActionTitle() {
		return actionTitle;
	}
	public void setActionTitle(String actionTitle) {
		this.actionTitle = actionTitle;
	}
	public String getCircleName() {
		return circleName;
	}
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}
	/**
	 * As with isFull, the accessors drop the field's is prefix, giving a JavaBeans property named
	 * freeAct.
	 */
	public boolean isFreeAct() {
		return isFreeAct;
	}
	public void setFreeAct(boolean isFreeAct) {
		this.isFreeAct = isFreeAct;
	}
	public long getActionStartdate() {
		return actionStartdate;
	}
	public void setActionStartdate(long actionStartdate) {
		this.actionStartdate = actionStartdate;
	}
	
	public long getActionStopdate() {
		return actionStopdate;
	}
	public void setActionStopdate(long actionStopdate) {
		this.actionStopdate = actionStopdate;
	}
	public long getActionEnddate() {
		return actionEnddate;
	}
	public void setActionEnddate(long actionEnddate) {
		this.actionEnddate = actionEnddate;
	}
	public int getActionNum() {
		return actionNum;
	}
	public void setActionNum(int actionNum) {
		this.actionNum = actionNum;
	}
	public List<ActionFeesBean> getFeedatas() {
		return feedatas;
	}
	public void setFeedatas(List<ActionFeesBean> feedatas) {
		this.feedatas = feedatas;
	}
	public int getReportnum() {
		return reportnum;
	}
	public void setReportnum(int reportnum) {
		this.reportnum = reportnum;
	}
	public int getLowestPrice() {
		return lowestPrice;
	}
	public void setLowestPrice(int lowestPrice) {
		this.lowestPrice = lowestPrice;
	}
	public String getLeftTimer() {
		return leftTimer;
	}
	public void setLeftTimer(String leftTimer) {
		this.leftTimer = leftTimer;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * actionState and rejectId are independent strings; setting one never changes the other, so
	 * any rule linking them is up to callers.
	 */
	public String getActionState() {
		return actionState;
	}
	public void setActionState(String actionState) {
		this.actionState = actionState;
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
	public String getActionSort() {
		return actionSort;
	}

	public void setActionSort(String actionSort) {
		this.actionSort = actionSort;
	}
	
	public String getRejectId() {
		return rejectId;
	}
	public void setRejectId(String rejectId) {
		this.rejectId = rejectId;
	}
	/**
	 * isSign is a String here, whereas ActionDetailBean stores it as a boolean, so moving the
	 * value between the two needs a conversion.
	 */
	public String getIsSign() {
		return isSign;
	}
	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
}
