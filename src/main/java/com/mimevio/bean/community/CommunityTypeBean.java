/*
 * Serializable holder for a two-level choice of space types: one list of group items and one list
 * of lists of child items, each with a plain getter and setter. Nothing here checks that the two
 * lists line up.
 */
package com.mimevio.bean.community;

import java.io.Serializable;
import java.util.List;

/**   
* 空间选择类型
*/
public class CommunityTypeBean implements Serializable {


	private static final long serialVersionUID = 1L;
	private List<CommunityTypeItemBean> str_group_items_; //组标签
	private List<List<CommunityTypeItemBean>> str_child_items_;  //子类标签
	
	
	public List<CommunityTypeItemBean> getStr_group_items_() {
		return str_group_items_;
	}
	public void setStr_group_items_(List<CommunityTypeItemBean> str_group_items_) {
		this.str_group_items_ = str_group_items_;
	}
	public List<List<CommunityTypeItemBean>> getStr_child_items_() {
		return str_child_items_;
	}
	public void setStr_child_items_(List<List<CommunityTypeItemBean>> str_child_items_) {
		this.str_child_items_ = str_child_items_;
	}

}
