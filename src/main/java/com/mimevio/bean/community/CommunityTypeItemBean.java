package com.mimevio.bean.community;

import java.io.Serializable;

/**
 * Item of the circle type groups in CommunityTypeBean. No caller reads a member of it.
 */
public class CommunityTypeItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
