/*
 * Wraps a list of circle choices in one serializable object; the list is null until set and is
 * returned as stored.
 */
package com.mimevio.bean.dynamic;

import java.io.Serializable;
import java.util.List;

public class SelectCirclesBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PublishCircleBean> selectBeans;

	public List<PublishCircleBean> getSelectBeans() {
		return selectBeans;
	}

	public void setSelectBeans(List<PublishCircleBean> selectBeans) {
		this.selectBeans = selectBeans;
	}

}
