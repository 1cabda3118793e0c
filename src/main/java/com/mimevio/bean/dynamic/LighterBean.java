package com.mimevio.bean.dynamic;

import java.io.Serializable;

/**
 * The hidden word ("lighter") set on a photo: its text (name), its position (left, top), the
 * masked text shown to others (damaName) and the mask text (damaString).
 */
public class LighterBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private double left;
	private double top;
	private String damaName;
	private String damaString;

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

	public String getDamaName() {
		return damaName;
	}

	public void setDamaName(String damaName) {
		this.damaName = damaName;
	}

	public String getDamaString() {
		return damaString;
	}

	public void setDamaString(String damaString) {
		this.damaString = damaString;
	}

}
