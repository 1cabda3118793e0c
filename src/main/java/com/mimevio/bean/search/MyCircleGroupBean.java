/*
 * Serializable holder for one circle the user has joined. It keeps IDs, title, description,
 * background and type as strings, plus a list of HotCircleDynamicBean items. Accessors pass values
 * through unchanged, and fields stay null until set.
 */
package com.mimevio.bean.search;

import com.mimevio.bean.dynamic.HotCircleDynamicBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我加入的所有圈子实体类
 */
public class MyCircleGroupBean implements Serializable {

	/**
	 * Java serialization also writes the mImgs list. It only succeeds if that list and its
	 * elements are serializable. Keep this ID unchanged to keep stored copies readable.
	 */
	private static final long serialVersionUID = 809743485022165952L;
	// 圈子ID
	private String circleId;
	// 用户ID
	private String userId;
	// 圈子标题
	private String circleTitle;
	// 圈子日志
	private String circleLog;

	// 圈子背景URL
	private String circleBackground;

	// 圈子描述
	private String circleDesc;

	public String getCircleType() {
		return circleType;
	}

	public void setCircleType(String circleType) {
		this.circleType = circleType;
	}

	// 每个圈子中一共有多少条动态
	private List<HotCircleDynamicBean> mImgs;

	/**
	 * Stored as a String, unlike the int circleType in RingBean. Its accessors sit above the
	 * field.
	 */
	private String circleType;

	public String getCircleBackground() {
		return circleBackground;
	}

	public void setCircleBackground(String circleBackground) {
		this.circleBackground = circleBackground;
	}

	public String getCircleDesc() {
		return circleDesc;
	}

	public void setCircleDesc(String circleDesc) {
		this.circleDesc = circleDesc;
	}

	/**
	 * Returns the stored list itself, not a copy. Changes made through it change this bean, and it
	 * is null until setmImgs is called.
	 */
	public List<HotCircleDynamicBean> getmImgs() {
		return mImgs;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through getmImgs.
	 */
	public void setmImgs(List<HotCircleDynamicBean> mImgs) {
		this.mImgs = mImgs;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getCircleLog() {
		return circleLog;
	}

	public void setCircleLog(String circleLog) {
		this.circleLog = circleLog;
	}

	public String getCircleTitle() {
		return circleTitle;
	}

	public void setCircleTitle(String circleTitle) {
		this.circleTitle = circleTitle;
	}

}
