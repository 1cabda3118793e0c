package com.mimevio.dese.bean;

import java.io.Serializable;

/**
 * Tag of a circle (Circle.circleTags, CommunityBean.lableDatas, TransLablesBean.lables). The
 * tag list travels in an Intent, so the bean is Serializable.
 */
public class CircleTag implements Serializable {

	private static final long serialVersionUID = 1L;
	private String tagName;

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

}
