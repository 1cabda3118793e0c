package com.mimevio.bean.dynamic;

import java.io.Serializable;

/**
 * Element of MyCircleGroupBean.mImgs: one photo of the circle's posts.
 */
public class HotCircleDynamicBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String photoUrl;

	public String getPhotoUrl() {
		return photoUrl;
	}

}
