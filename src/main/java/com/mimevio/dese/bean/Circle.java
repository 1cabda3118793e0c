/*
 * Holds only the circle's tag list; it starts empty, so a reply without circleTags gives an empty
 * list.
 */
package com.mimevio.dese.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子简介（浏览圈子时Gson读取服务器的圈子简介）
 */
public class Circle {

	private List<CircleTag> circleTags = new ArrayList<CircleTag>();

	public List<CircleTag> getCircleTags() {
		return circleTags;
	}
}
