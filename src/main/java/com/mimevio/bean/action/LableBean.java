package com.mimevio.bean.action;

import java.io.Serializable;

/**
 * Label of an action, kept in ActionCreateBean.lables and ActionTotalBean.detailLable. No
 * caller reads a member of it.
 */
public class LableBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
