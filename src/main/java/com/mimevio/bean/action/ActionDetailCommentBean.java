package com.mimevio.bean.action;

import java.io.Serializable;

/**
 * Comment on an action, kept in ActionDetailBean.comments and ActionTotalBean.comments. No
 * caller reads a member of it.
 */
public class ActionDetailCommentBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
