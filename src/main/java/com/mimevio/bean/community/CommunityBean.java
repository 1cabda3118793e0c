/*
 * Serializable data holder for one space, called a circle in its field names. It keeps descriptive
 * text, location codes and names, counts, admin data, a tag list and a photo list, each reachable
 * only through a plain getter and setter pair. No field is computed from another, so cityCode and
 * cityName, or provinceCode and provinceName, only agree if the caller sets both together. Every
 * scalar value, including memberCount, createTime and circleLevel, is stored as a String and
 * passed through without validation.
 */
package com.mimevio.bean.community;

import com.mimevio.dese.bean.CircleTag;

import java.io.Serializable;
import java.util.List;

/**
 * 空间对象Bean
 */
public class CommunityBean implements Serializable {


    /**
     * Serialization version stamp. Serialized copies carrying a different value are refused when
     * read back, so keep it unless that is intended.
     */
    private static final long serialVersionUID = 1L;
    private String  logoURL;
    private String  circleLevel;
    private String  circleType;
    private String  createTime;
    /**
     * circleAdmins and admins are separate fields with separate accessors; setting one never
     * updates the other.
     */
    private String  circleAdmins;
    private String  memberCount;
    private String id;
    private String topics;
    /**
     * Holds the tags as CircleTag objects rather than text. The list reference passed to
     * setLableDatas is stored directly, not copied.
     */
    private List<CircleTag> lableDatas;//圈子标签
    private List<PhotoesBean> photoes;
    private String ownerUserId;
    private String circleName;
    private String circleDesc;
    private String cityCode;
    private String cityName;
    private String provinceCode;
    private String provinceName;
    private String admins;
    /**
     * Accessors for qFlag are named getqFlag and setqFlag, keeping the lower-case q. This matters
     * to any tool that matches properties by accessor name.
     */
    private String qFlag;
    /**
     * dynamics is a single String, not a list of posts; whatever form it has is decided by the
     * code that sets it.
     */
    private String dynamics;

    
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCircleType() {
		return circleType;
	}
	public void setCircleType(String circleType) {
		this.circleType = circleType;
	}
	public String getCircleLevel() {
		return circleLevel;
	}
	public void setCircleLevel(String circleLevel) {
		this.circleLevel = circleLevel;
	}
	public String getLogoURL() {
		return logoURL;
	}
	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}
	public String getCircleAdmins() {
		return circleAdmins;
	}
	public void setCircleAdmins(String circleAdmins) {
		this.circleAdmins = circleAdmins;
	}
	public String getMemberCount() {
		return memberCount;
	}
	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTopics() {
		return topics;
	}
	public void setTopics(String topics) {
		this.topics = topics;
	}
	public List<CircleTag> getLableDatas() {
		return lableDatas;
	}
	public void setLableDatas(List<CircleTag> lableDatas) {
		this.lableDatas = lableDatas;
	}
	public List<PhotoesBean> getPhotoes() {
		return photoes;
	}
	public void setPhotoes(List<PhotoesBean> photoes) {
		this.photoes = photoes;
	}
	public String getOwnerUserId() {
		return ownerUserId;
	}
	public void setOwnerUserId(String ownerUserId) {
		this.ownerUserId = ownerUserId;
	}
	public String getDynamics() {
		return dynamics;
	}
	public void setDynamics(String dynamics) {
		this.dynamics = dynamics;
	}
	public String getCircleDesc() {
		return circleDesc;
	}
	public void setCircleDesc(String circleDesc) {
		this.circleDesc = circleDesc;
	}
	public String getCircleName() {
		return circleName;
	}
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public String getProvinceCode() {
		return provinceCode;
	}
	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}
	public String getAdmins() {
		return admins;
	}
	public void setAdmins(String admins) {
		this.admins = admins;
	}
	public String getqFlag() {
		return qFlag;
	}
	public void setqFlag(String qFlag) {
		this.qFlag = qFlag;
	}

	
}
