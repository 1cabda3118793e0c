package com.mimevio.dese.bean;

import com.mimevio.bean.dynamic.LightUser;

import java.io.Serializable;

/**
 * The highlight ("lighter") of a post: DynamicBean, SquareBean and CircleDynBean field
 * "highlight", filled by Gson or by hand from the keys id, locationX, locationY, highlight and
 * lightUser. lightUser stays null until someone has found the hidden word.
 */
public class HighLightBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private float locationX;
	private float locationY;
	private String highlight;
	private String damaName;
	private LightUser lightUser;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getLocationX() {
		return locationX;
	}

	public void setLocationX(float locationX) {
		this.locationX = locationX;
	}

	public float getLocationY() {
		return locationY;
	}

	public void setLocationY(float locationY) {
		this.locationY = locationY;
	}

	public String getHighlight() {
		return highlight;
	}

	public void setHighlight(String highlight) {
		this.highlight = highlight;
	}

	public String getDamaName() {
		return damaName;
	}

	public void setDamaName(String damaName) {
		this.damaName = damaName;
	}

	public LightUser getLightUser() {
		return lightUser;
	}

	public void setLightUser(LightUser lightUser) {
		this.lightUser = lightUser;
	}

}
