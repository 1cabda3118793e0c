package com.mimevio.bean.dynamic;

import java.io.Serializable;

/**
 * Element of MyCircleGroupBean.mImgs. No caller reads a member of it.
 */
public class HotCircleDynamicBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
