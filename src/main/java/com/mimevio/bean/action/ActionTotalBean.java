/*
 * Carries the full record of one activity as a serializable bean: text fields, timestamps held as
 * long, boolean flags, and lists of photos, labels, comments and ActionFeesBean fee entries. Every
 * method is a plain accessor that reads or assigns one field, so no value is computed here or kept
 * consistent with another. Whatever code fills the bean decides which fields are set. Several
 * similar-looking fields are independent storage, such as actionName and actName, actionId and
 * actId, or actionAddress and actAddress, so a reader must use the same field that was written.
 */
package com.mimevio.bean.action;

import java.io.Serializable;
import java.util.List;

/**
 * 此类描述的是：活动详细信息
 * 
 */
public class ActionTotalBean implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize; keep it while
	 * changes remain serialization-compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String actionName;// 活动名称
	private String actionTitle;// 活动标题
	/**
	 * Serializing the bean also serializes this list and its elements, so it succeeds only if the
	 * runtime list and every ActionDetailPhoto in it are serializable. The same holds for
	 * detailLable, comments and feedatas.
	 */
	private List<ActionDetailPhoto> images;
	private String actionAddress;// 详细地点
	private String actionSort;// 分类
	private String actionType;// 活动类型

	private String circleName;
	private String userImage;
	private String userAlias;
	/**
	 * These primitive longs default to 0 when never set, so a reader cannot tell an unset date
	 * from a stored 0. The three act*Timer fields below behave the same way.
	 */
	private long actionStartdate;
	private long actionStopdate;
	private long actionEnddate;
	private long actStartTimer;
	private long actEndTimer;
	private long actReportTimer;
	private String logoPhotoUrl;
	/**
	 * An int, unlike most count-like values here, which are Strings; it therefore reads 0 rather
	 * than null when never set.
	 */
	private int reportnum;

	private String leftTimer;
	private String userId;
	/**
	 * Numeric, while actPrice is text and each fee entry holds its own feePrice string. Nothing
	 * here derives this value from feedatas, so it holds only what a caller sets.
	 */
	private int lowestPrice;
	private String actionState;// 活动状态
	private String actPrice;

	/**
	 * Independent of actionName above: calling setActionName("A") leaves getActName() returning
	 * null, and the reverse is also true.
	 */
	private String actName;
	private String actOwner;
	private String actContacter;
	private String actContactNum;
	private String actAddress;
	private String cityName;
	private String cityId;
	private String provinceName;
	private String provinceId;
	private String actOral;
	private String actNoteOral;
	/**
	 * Text rather than boolean, so its accessors are getIsAudit/setIsAudit and introspection
	 * exposes a property literally named isAudit. The fields isAuditForMember, isLaud and isForcus
	 * follow the same pattern.
	 */
	private String isAudit;

	private String circleId;
	private String actParentType;
	private String actParentTypeId;
	private String actChildType;
	private String actChildTypeId;

	/**
	 * actId and actionId are separate fields with separate accessors; neither setter copies its
	 * value into the other.
	 */
	private String actId;
	private String actionId;

	/**
	 * A boolean field whose accessors are isFull()/setFull, so introspection names the property
	 * full. The boolean flags declared after limitNum follow the same naming and start as false.
	 */
	private boolean isFull;
	private List<LableBean> detailLable;
	private List<ActionDetailCommentBean> comments;
	private String mqName;
	private String mqID;
	private String mqGrade;
	private String rejectId;

	private String actClickZan;
	private String actGuanZhu;
	private String actAlreadyReport;
	private String actionWarn;
	private String isAuditForMember;
	private String currProvince;
	private String currCity;
	private String currRegion;
	private String currPlate;
	private String actionNum;
	private String actionCondition;
	private String isLaud;
	private String isForcus;
	/**
	 * Each ActionFeesBean entry carries its own isSelect flag; nothing here checks how many
	 * entries are selected or whether the list is empty.
	 */
	private List<ActionFeesBean> feedatas;
	private String circleLog;

	/**
	 * The field behind this pair is declared further down; field order in the source does not
	 * affect access, so these accessors work like all the others.
	 */
	public String getLimitNum() {
		return limitNum;
	}

	public void setLimitNum(String limitNum) {
		this.limitNum = limitNum;
	}

	/**
	 * Stored as text, so a limit such as 50 arrives as "50" and must be parsed before it is
	 * compared with a count.
	 */
	private String limitNum;

	private boolean isSign;
	private boolean isMember;
	private boolean isFree;
	private boolean isCharge;
	private boolean isFreeAct;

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

	public List<ActionDetailPhoto> getImages() {
		return images;
	}

	/**
	 * Stores the caller's list reference as it is, so later adds or removes on that list show up
	 * through getImages(), and passing null clears the field. setDetailLable, setComments and
	 * setFeedatas behave the same way.
	 */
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
	 * Kept apart from isFree and isCharge. The bean never sets one flag from another, so all three
	 * may disagree unless the caller keeps them aligned.
	 */
	public boolean isFreeAct() {
		return isFreeAct;
	}

	public void setFreeAct(boolean isFreeAct) {
		this.isFreeAct = isFreeAct;
	}

	/**
	 * Returns the stored long unchanged; no unit or time-zone conversion happens here.
	 */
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

	/**
	 * Accepts any int, including negative values; no range check is made.
	 */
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

	public List<LableBean> getDetailLable() {
		return detailLable;
	}

	public void setDetailLable(List<LableBean> detailLable) {
		this.detailLable = detailLable;
	}

	public List<ActionDetailCommentBean> getComments() {
		return comments;
	}

	public void setComments(List<ActionDetailCommentBean> comments) {
		this.comments = comments;
	}

	public String getMqName() {
		return mqName;
	}

	public void setMqName(String mqName) {
		this.mqName = mqName;
	}

	public String getMqID() {
		return mqID;
	}

	public void setMqID(String mqID) {
		this.mqID = mqID;
	}

	public String getMqGrade() {
		return mqGrade;
	}

	public void setMqGrade(String mqGrade) {
		this.mqGrade = mqGrade;
	}

	public String getActName() {
		return actName;
	}

	/**
	 * Writes actName only; getActionName() still returns whatever setActionName last stored.
	 */
	public void setActName(String actName) {
		this.actName = actName;
	}

	public String getActPrice() {
		return actPrice;
	}

	public void setActPrice(String actPrice) {
		this.actPrice = actPrice;
	}

	public String getActOwner() {
		return actOwner;
	}

	public void setActOwner(String actOwner) {
		this.actOwner = actOwner;
	}

	public String getActContacter() {
		return actContacter;
	}

	public void setActContacter(String actContacter) {
		this.actContacter = actContacter;
	}

	public String getActContactNum() {
		return actContactNum;
	}

	public void setActContactNum(String actContactNum) {
		this.actContactNum = actContactNum;
	}

	public String getActAddress() {
		return actAddress;
	}

	public void setActAddress(String actAddress) {
		this.actAddress = actAddress;
	}

	public String getActGuanZhu() {
		return actGuanZhu;
	}

	public void setActGuanZhu(String actGuanZhu) {
		this.actGuanZhu = actGuanZhu;
	}

	public String getActAlreadyReport() {
		return actAlreadyReport;
	}

	public void setActAlreadyReport(String actAlreadyReport) {
		this.actAlreadyReport = actAlreadyReport;
	}

	public String getActOral() {
		return actOral;
	}

	public void setActOral(String actOral) {
		this.actOral = actOral;
	}

	public String getActNoteOral() {
		return actNoteOral;
	}

	public void setActNoteOral(String actNoteOral) {
		this.actNoteOral = actNoteOral;
	}

	public String getActClickZan() {
		return actClickZan;
	}

	public void setActClickZan(String actClickZan) {
		this.actClickZan = actClickZan;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getCircleLog() {
		return circleLog;
	}

	public void setCircleLog(String circleLog) {
		this.circleLog = circleLog;
	}

	public String getActionWarn() {
		return actionWarn;
	}

	public void setActionWarn(String actionWarn) {
		this.actionWarn = actionWarn;
	}

	public String getIsAuditForMember() {
		return isAuditForMember;
	}

	public void setIsAuditForMember(String isAuditForMember) {
		this.isAuditForMember = isAuditForMember;
	}

	public String getCurrProvince() {
		return currProvince;
	}

	public void setCurrProvince(String currProvince) {
		this.currProvince = currProvince;
	}

	public String getCurrCity() {
		return currCity;
	}

	public void setCurrCity(String currCity) {
		this.currCity = currCity;
	}

	public String getCurrRegion() {
		return currRegion;
	}

	public void setCurrRegion(String currRegion) {
		this.currRegion = currRegion;
	}

	public String getCurrPlate() {
		return currPlate;
	}

	public void setCurrPlate(String currPlate) {
		this.currPlate = currPlate;
	}

	public String getActionNum() {
		return actionNum;
	}

	public void setActionNum(String actionNum) {
		this.actionNum = actionNum;
	}

	public String getActionCondition() {
		return actionCondition;
	}

	public void setActionCondition(String actionCondition) {
		this.actionCondition = actionCondition;
	}

	public String getIsLaud() {
		return isLaud;
	}

	public void setIsLaud(String isLaud) {
		this.isLaud = isLaud;
	}

	public String getIsForcus() {
		return isForcus;
	}

	public void setIsForcus(String isForcus) {
		this.isForcus = isForcus;
	}

	public long getActStartTimer() {
		return actStartTimer;
	}

	/**
	 * Stores the value unchanged and never checks it against actEndTimer, so an end that comes
	 * before the start is kept as given.
	 */
	public void setActStartTimer(long actStartTimer) {
		this.actStartTimer = actStartTimer;
	}

	public long getActEndTimer() {
		return actEndTimer;
	}

	public void setActEndTimer(long actEndTimer) {
		this.actEndTimer = actEndTimer;
	}

	public long getActReportTimer() {
		return actReportTimer;
	}

	public void setActReportTimer(long actReportTimer) {
		this.actReportTimer = actReportTimer;
	}

	/**
	 * Reads false until setSign(true) is called, because boolean fields start as false.
	 */
	public boolean isSign() {
		return isSign;
	}

	public void setSign(boolean isSign) {
		this.isSign = isSign;
	}

	public boolean isMember() {
		return isMember;
	}

	public void setMember(boolean isMember) {
		this.isMember = isMember;
	}

	public boolean isFree() {
		return isFree;
	}

	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}

	public boolean isCharge() {
		return isCharge;
	}

	/**
	 * setCharge(true) does not clear isFree; callers that treat the two flags as exclusive must
	 * set both themselves.
	 */
	public void setCharge(boolean isCharge) {
		this.isCharge = isCharge;
	}

}
