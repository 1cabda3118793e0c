/*
 * Holds the full detail of one activity: organiser and contact data, counts of follows, likes and
 * sign-ups, pass phrases, times, parent and child type ids, circle data, tags, photos, comments,
 * fee items, region ids, the viewer's relation flags and status codes. Each field has a getter and
 * setter that only store or return the value; nothing is computed or validated, and the lists are
 * held by reference. Counts are strings, so arithmetic on them needs parsing first, and unset
 * references read as null while the times read as 0.
 */
package com.mimevio.bean.action;

import com.mimevio.dese.bean.CircleTag;

import java.io.Serializable;
import java.util.List;

public class ActionDetailBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String userId;//用户Id(领队)
	private String isAudit;//是否审核,0为未审核，1为已审核
	private String actionState;//用户状态 ,付费为05，免费送给用户03
	private String isAuditForMember;// 会员操作活动答案
	private String actName;//活动名
	/**
	 * isFree and isCharge further down are separate flags, and neither is derived from this price
	 * text; each setter changes only its own field, so the bean holds whatever combination callers
	 * set.
	 */
	private String actPrice;//活动费用,0是免费，其他为不免费
	private String actOwner;//活动负责人
	private String actContacter;//活动联系人
	private String actContactNum;//活动联系人电话
	private String actAddress;// 活动地址
	/**
	 * The follow, sign-up and like counts are strings, so a caller raising one must parse, add and
	 * write back: "12" becomes 13 and is stored as "13", and a null or non-numeric value makes the
	 * parse throw.
	 */
	private String actGuanZhu;//活动关注数
	private String actAlreadyReport;//活动已报名数
	private String actOral;//活动口令
	private String actNoteOral;//活动提示口令
	private String actClickZan;//活动点赞数
	private String actId;//活动id
	/**
	 * The three times are raw longs; no code here orders them or checks that the sign-up deadline
	 * precedes the end.
	 */
	private long actStartTimer;//活动开始时间
	private long actEndTimer;// 活动结束时间
	private long actReportTimer;// 活动报名结束时间
	private String actParentType;//活动类型
	private String actParentTypeId;//活动一级标签id
	private String actChildType;//活动子标签
	private String actChildTypeId;//活动子标签Id
	/**
	 * isLaud and isForcus are strings with getIs/setIs accessors, unlike the boolean flags below
	 * whose accessors drop the is prefix, so their JavaBeans properties are named isLaud and
	 * isForcus.
	 */
	private String isLaud;//是否点赞
	private String isForcus;//是否关注
	private String mqID;//梅圈id
	private String mqGrade;//梅圈等级
	private String mqName;//梅圈名
	/**
	 * The four lists start as null and are stored as given, so an activity without comments may
	 * carry null rather than an empty list; check before iterating.
	 */
	private List<CircleTag> detailLable;// 活动详情标签
	private List<ActionDetailPhoto> images;// 活动详情文字和图片
	private List<ActionDetailCommentBean> comments;//活动评论
	private List<ActionFeesBean> feedatas;//活动费用分类
	private String circleLog;//圈子logo
	private String provinceId;// 省份表id
	private String cityId;// 城市表id
	/**
	 * Under JavaBeans naming the pairs isSign/setSign and isMember/setMember expose properties
	 * named sign and member, while the fields keep the is prefix.
	 */
	private boolean isSign;
	private boolean isMember;
	private boolean isFree;//是否免费活动
	private boolean isCharge;//是否收费
	private String actionWarn; //活动警告通知，对申请中给予提醒
	/**
	 * The curr fields are separate from provinceId and cityId; each setter writes only its own
	 * field, so nothing keeps the two sets in step.
	 */
	private String currProvince ;//当前省
	private String currCity ;//当前市
	private String currRegion ;//当前区
	private String currPlate ;//当前版块
	/**
	 * actionNum is a string here but an int in ActionBean, so copying between them needs
	 * Integer.parseInt one way and String.valueOf the other.
	 */
	private String actionNum;//活动通过报名人数
	private String actionCondition;//活动条件
	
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
	public long getActStartTimer() {
		return actStartTimer;
	}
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
	public List<CircleTag> getDetailLable() {
		return detailLable;
	}
	public void setDetailLable(List<CircleTag> detailLable) {
		this.detailLable = detailLable;
	}
	public List<ActionDetailPhoto> getImages() {
		return images;
	}
	public void setImages(List<ActionDetailPhoto> images) {
		this.images = images;
	}
	public List<ActionDetailCommentBean> getComments() {
		return comments;
	}
	public void setComments(List<ActionDetailCommentBean> comments) {
		this.comments = comments;
	}
	public List<ActionFeesBean> getFeedatas() {
		return feedatas;
	}
	public void setFeedatas(List<ActionFeesBean> feedatas) {
		this.feedatas = feedatas;
	}
	public String getCircleLog() {
		return circleLog;
	}
	public void setCircleLog(String circleLog) {
		this.circleLog = circleLog;
	}
	public String getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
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
	public void setCharge(boolean isCharge) {
		this.isCharge = isCharge;
	}
	public String getActionWarn() {
		return actionWarn;
	}
	public void setActionWarn(String actionWarn) {
		this.actionWarn = actionWarn;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getIsAudit() {
		return isAudit;
	}
	public void setIsAudit(String isAudit) {
		this.isAudit = isAudit;
	}
	
	public String getActionState() {
		return actionState;
	}
	public void setActionState(String actionState) {
		this.actionState = actionState;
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
	
	/**
	 * Same name and type as in ActionCreateBean, so the value can be copied across unchanged.
	 */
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
	
	
}
