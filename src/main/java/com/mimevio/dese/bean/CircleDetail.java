/*
 * A read-only holder for a circle's home page data: name, description, owner, background picture,
 * tags, admins and pictures. It has no setters, so it is filled only by deserialization. The three
 * lists start empty, so a reply that omits one of them leaves an empty list instead of null.
 */
package com.mimevio.dese.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子详情（圈子首页Gson读取服务器的圈子简介）
 */
public class CircleDetail {

	private String circleName;
	private String circleDesc;
	private int ownerUserId;
	private String backgroudPicUrl;
	private List<CircleTag> circleTags = new ArrayList<CircleTag>();
	private List<CircleMemberSnapshoot> admins = new ArrayList<CircleMemberSnapshoot>();
	private List<CirclePhoto> pictures = new ArrayList<CirclePhoto>();

	public String getCircleName() {
		return circleName;
	}

	public String getCircleDesc() {
		return circleDesc;
	}

	public int getOwnerUserId() {
		return ownerUserId;
	}

	public String getBackgroudPicUrl() {
		return backgroudPicUrl;
	}

	public List<CircleTag> getCircleTags() {
		return circleTags;
	}

	public List<CircleMemberSnapshoot> getAdmins() {
		return admins;
	}

	public List<CirclePhoto> getPictures() {
		return pictures;
	}
}
