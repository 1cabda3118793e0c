/*
 * Serializable holder for one list of CircleDynamicDetail items, read and replaced through a plain
 * getter and setter; the list is null until set.
 */
package com.mimevio.dese.bean.seribean;

import com.mimevio.dese.bean.CircleDynamicDetail;

import java.io.Serializable;
import java.util.ArrayList;

public class JustForLauncherLoad implements Serializable {
	private ArrayList<CircleDynamicDetail> dynamicDatas = null;
	
	public ArrayList<CircleDynamicDetail> getDynamicDatas() {
		return dynamicDatas;
	}

	public void setDynamicDatas(ArrayList<CircleDynamicDetail> dynamicDatas) {
		this.dynamicDatas = dynamicDatas;
	}
}
