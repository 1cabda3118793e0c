/*
 * Describes one circle offered for choice when creating an activity: its name, id, level, logo
 * references, owner and a selected flag. The getters and setters pass values through unchanged;
 * isSelect starts false and the other fields null until set.
 */
package com.mimevio.bean.action;

import java.io.Serializable;

/**
 * Title: 圈子列表
 */
public class ActionCreateCircleBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cName;//	圈子名称
	private String cId;//属性: 圈子ID
	private String circleLevel;//圈子等级
	private String logoPhotoUrl;//logo	
	private String logoPhotoId;//logo
	private String logoPhotoScanUrl;//logo
	/**
	 * Under JavaBeans naming isSelect/setSelect expose a property named select, while the field
	 * keeps the is prefix.
	 */
	private boolean isSelect;
	private String ownerUserId;
	
	
	public String getLogoPhotoScanUrl() {
		return logoPhotoScanUrl;
	}
	public void setLogoPhotoScanUrl(String logoPhotoScanUrl) {
		this.logoPhotoScanUrl = logoPhotoScanUrl;
	}
	public String getcName() {
		return cName;
	}
	public void setcName(String cName) {
		this.cName = cName;
	}
	public String getcId() {
		return cId;
	}
	public void setcId(String cId) {
		this.cId = cId;
	}
	public String getCircleLevel() {
		return circleLevel;
	}
	public void setCircleLevel(String circleLevel) {
		this.circleLevel = circleLevel;
	}
	public String getLogoPhotoUrl() {
		return logoPhotoUrl;
	}
	public void setLogoPhotoUrl(String logoPhotoUrl) {
		this.logoPhotoUrl = logoPhotoUrl;
	}
	public String getLogoPhotoId() {
		return logoPhotoId;
	}
	public void setLogoPhotoId(String logoPhotoId) {
		this.logoPhotoId = logoPhotoId;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public String getOwnerUserId() {
		return ownerUserId;
	}
	public void setOwnerUserId(String ownerUserId) {
		this.ownerUserId = ownerUserId;
	}
	
	
}
