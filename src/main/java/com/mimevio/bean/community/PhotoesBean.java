package com.mimevio.bean.community;

import java.io.Serializable;

/**
 * Photo of a circle, kept in CommunityBean.photoes. No caller reads a member of it.
 */
public class PhotoesBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
