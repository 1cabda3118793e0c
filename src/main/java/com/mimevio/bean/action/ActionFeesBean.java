/*
 * Holds one fee entry of an activity as a serializable bean; ActionTotalBean keeps a list of these
 * in its feedatas field. Every method only reads or assigns one field, with no checks.
 */
package com.mimevio.bean.action;

import java.io.Serializable;

/**
 * 此类描述的是：活动费用管理
 * 
 */
public class ActionFeesBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Stored as text and never parsed here, so callers must convert it before doing arithmetic;
	 * like the other String fields it is null until set.
	 */
	private String feePrice;
	private String feeId;
	private String actionId;
	/**
	 * The only primitive field here, so it reads false rather than null until set. Because the
	 * accessors are isSelect()/setSelect, JavaBeans introspection names the property select, not
	 * isSelect.
	 */
	private boolean isSelect;
	private String feeTheme;
	private String signCount;
	private String feeLimit;

	public String getFeeLimit() {
		return feeLimit;
	}
	public void setFeeLimit(String feeLimit) {
		this.feeLimit = feeLimit;
	}
	public String getSignCount() {
		return signCount;
	}
	public void setSignCount(String signCount) {
		this.signCount = signCount;
	}
	public String getFeePrice() {
		return feePrice;
	}
	public void setFeePrice(String feePrice) {
		this.feePrice = feePrice;
	}
	public String getFeeId() {
		return feeId;
	}
	public void setFeeId(String feeId) {
		this.feeId = feeId;
	}
	public String getActionId() {
		return actionId;
	}
	public void setActionId(String actionId) {
		this.actionId = actionId;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public String getFeeTheme() {
		return feeTheme;
	}
	public void setFeeTheme(String feeTheme) {
		this.feeTheme = feeTheme;
	}
	
	
	
}
