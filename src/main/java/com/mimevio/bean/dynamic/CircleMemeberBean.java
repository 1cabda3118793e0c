/*
 * Serializable wrapper that carries one list of CommunityMemeberBean entries, the chosen members,
 * through a single getter and setter. The list reference is stored and returned as is.
 */
package com.mimevio.bean.dynamic;

import com.mimevio.bean.community.CommunityMemeberBean;

import java.io.Serializable;
import java.util.List;

/**
 * 动态选择的人列表
 */
public class CircleMemeberBean implements Serializable{

    private static final long serialVersionUID = 1L;

    private List<CommunityMemeberBean> selectMemeberDatas;

	public List<CommunityMemeberBean> getSelectMemeberDatas() {
		return selectMemeberDatas;
	}

	public void setSelectMemeberDatas(List<CommunityMemeberBean> selectMemeberDatas) {
		this.selectMemeberDatas = selectMemeberDatas;
	}
    
}
