/*
 * Wraps a single list of CircleTag values in a serializable bean. The setter stores the given list
 * reference, so later changes to that list show through getLables().
 */
package com.mimevio.bean.action;

import com.mimevio.dese.bean.CircleTag;

import java.io.Serializable;
import java.util.List;

/**
 * 此类描述的是：活动获取标签
 * 
 */
public class TransLablesBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private List<CircleTag> lables;

	public List<CircleTag> getLables() {
		return lables;
	}

	public void setLables(List<CircleTag> lables) {
		this.lables = lables;
	}
}
