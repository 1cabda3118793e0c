/*
 * Collects what a user fills in when creating an activity: name, description, region ids down to
 * area and plate, contact, type, price, person limit, sign-up rules, images, tags, fee items,
 * notice and state. Each field has a getter and setter that store or return the value unchanged,
 * with no checks or conversions, so validation and any text encoding of these fields is left to
 * callers. Unset references read as null and unset times as 0.
 */
package com.mimevio.bean.action;

import java.io.Serializable;
import java.util.List;

public class ActionCreateBean implements Serializable{

	/**
	 * Fixed at 1L, so Java serialization still accepts streams written before fields were added or
	 * removed; absent fields come back as null or 0.
	 */
	private static final long serialVersionUID = 1L;
	private String actId;//活动id
	private String actName;//活动名
	private String actDetail;//活动详情文字
	private String provinceId;//省
	private String cityId;//市
	private String areaId;//区
	private String plateId;
	private String detailAddr;//详细地址
	private String actContator;// 活动联系人
	private String actTel;//活动发起人电话
	private String actType;//活动类型
	/**
	 * Price and person limit are kept as text exactly as set; nothing here checks that they are
	 * numeric or non-negative.
	 */
	private String actPrice;//活动费用
	private String actLimitPerson;//人数限制
	private String circleId;//圈子id
	private String actReportRange;//活动报名范围
	private String actRportApplication;//申请报名
	/**
	 * imageURLs and lables are nullable lists stored by reference; the getters return the same
	 * list objects the setters received.
	 */
	private List<String> imageURLs;//活动照片url列表
	private List<LableBean> lables;//标签
	/**
	 * The three timer fields are independent longs; no code here checks that start precedes end or
	 * that the sign-up deadline falls before the start.
	 */
	private long actStartTimer;//活动开始时间
	private long actEndTimer;//活动结束时间
	private long actReportTimer;//活动报名结束时间
	/**
	 * actLable is a single string and lables a list; setting one never updates the other, so a
	 * caller filling both must keep them in step.
	 */
	private String actLable;// 标签以xxx&&xxxx 添加 
	private String actionCondition; //0 不用条件 1上传头像 2 白名单 一些规则内容拼接
	/**
	 * Stored by reference and may be null; ActionBean and ActionDetailBean name their fee list
	 * feedatas, so code copying between these beans must map the name.
	 */
	private List<ActionFeesBean> feesDatas;
	private String warings;//公告
	private String actionState; //活动状态
	
	public String getActName() {
		return actName;
	}
	public void setActName(String actName) {
		this.actName = actName;
	}
	public String getActDetail() {
		return actDetail;
	}
	public void setActDetail(String actDetail) {
		this.actDetail = actDetail;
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
	public String getDetailAddr() {
		return detailAddr;
	}
	public void setDetailAddr(String detailAddr) {
		this.detailAddr = detailAddr;
	}
	public String getActContator() {
		return actContator;
	}
	public void setActContator(String actContator) {
		this.actContator = actContator;
	}
	public String getActTel() {
		return actTel;
	}
	public void setActTel(String actTel) {
		this.actTel = actTel;
	}
	public String getActType() {
		return actType;
	}
	public void setActType(String actType) {
		this.actType = actType;
	}
	public String getActPrice() {
		return actPrice;
	}
	public void setActPrice(String actPrice) {
		this.actPrice = actPrice;
	}
	public String getActLimitPerson() {
		return actLimitPerson;
	}
	public void setActLimitPerson(String actLimitPerson) {
		this.actLimitPerson = actLimitPerson;
	}
	public String getCircleId() {
		return circleId;
	}
	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}
	public String getActReportRange() {
		return actReportRange;
	}
	public void setActReportRange(String actReportRange) {
		this.actReportRange = actReportRange;
	}
	public String getActRportApplication() {
		return actRportApplication;
	}
	public void setActRportApplication(String actRportApplication) {
		this.actRportApplication = actRportApplication;
	}
	public List<String> getImageURLs() {
		return imageURLs;
	}
	public void setImageURLs(List<String> imageURLs) {
		this.imageURLs = imageURLs;
	}
	
	
	public List<LableBean> getLables() {
		return lables;
	}
	public void setLables(List<LableBean> lables) {
		this.lables = lables;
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
	public String getActLable() {
		return actLable;
	}
	public void setActLable(String actLable) {
		this.actLable = actLable;
	}
	
	public String getActId() {
		return actId;
	}
	public void setActId(String actId) {
		this.actId = actId;
	}
	
	public String getActionCondition() {
		return actionCondition;
	}
	public void setActionCondition(String actionCondition) {
		this.actionCondition = actionCondition;
	}
	
	public List<ActionFeesBean> getFeesDatas() {
		return feesDatas;
	}
	public void setFeesDatas(List<ActionFeesBean> feesDatas) {
		this.feesDatas = feesDatas;
	}
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public String getPlateId() {
		return plateId;
	}
	public void setPlateId(String plateId) {
		this.plateId = plateId;
	}
	public String getWarings() {
		return warings;
	}
	public void setWarings(String warings) {
		this.warings = warings;
	}
	public String getActionState() {
		return actionState;
	}
	public void setActionState(String actionState) {
		this.actionState = actionState;
	}
	
	

}
