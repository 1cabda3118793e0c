/*
 * Holds one sticker as its id, name and image address. Each has a plain getter and setter.
 */
package com.mimevio.bean.dynamic;

import java.io.Serializable;

/**
 * Sticker offered in the photo editor (server keys pasterId, pasterName, pasterUrl).
 */
public class PaperBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String pasterId;
	private String pasterName;
	/**
	 * HorizonRecyclerAdapter loads this address into the sticker row and sends the same string as
	 * the obj of its ISSUE_AddMark message.
	 */
	private String pasterUrl;

	public String getPasterId() {
		return pasterId;
	}

	public void setPasterId(String pasterId) {
		this.pasterId = pasterId;
	}

	public String getPasterName() {
		return pasterName;
	}

	public void setPasterName(String pasterName) {
		this.pasterName = pasterName;
	}

	public String getPasterUrl() {
		return pasterUrl;
	}

	public void setPasterUrl(String pasterUrl) {
		this.pasterUrl = pasterUrl;
	}

}
