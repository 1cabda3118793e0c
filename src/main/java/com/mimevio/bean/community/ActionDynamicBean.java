package com.mimevio.bean.community;

import java.io.Serializable;

/**
 * Action attached to a post (DynamicBean.actDynamic). No caller reads a member of it.
 */
public class ActionDynamicBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
