package com.mimevio.bean.action;

import java.io.Serializable;

/**
 * Element of the images list of ActionBean, ActionDetailBean and ActionTotalBean. No caller
 * reads a member of it.
 */
public class ActionDetailPhoto implements Serializable {

	private static final long serialVersionUID = 1L;

}
