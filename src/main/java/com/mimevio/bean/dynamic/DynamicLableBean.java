package com.mimevio.bean.dynamic;

import java.io.Serializable;

/**
 * Tag placed on a post photo: its id, its text and its position (left, top) on the photo.
 */
public class DynamicLableBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private double left;
	private double top;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLeft() {
		return left;
	}

	public void setLeft(double left) {
		this.left = left;
	}

	public double getTop() {
		return top;
	}

	public void setTop(double top) {
		this.top = top;
	}

}
