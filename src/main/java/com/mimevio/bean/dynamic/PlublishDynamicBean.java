/*
 * Holds the chosen place and topic of a post being written as plain strings, both null until set.
 */
package com.mimevio.bean.dynamic;

/**
 * 发布中的动态：发布界面记下选好的地点和话题
 */
public class PlublishDynamicBean {

	private String address;
	private String subject;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
