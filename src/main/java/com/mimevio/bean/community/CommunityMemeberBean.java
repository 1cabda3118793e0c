package com.mimevio.bean.community;

import java.io.Serializable;

/**
 * Member picked for a circle (CircleMemeberBean.selectMemeberDatas). memberId holds a number
 * as text.
 */
public class CommunityMemeberBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String memberId;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

}
