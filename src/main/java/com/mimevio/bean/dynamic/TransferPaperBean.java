/*
 * Wraps a list of PaperBean items in one serializable object; the list is null until set and is
 * handed back as stored.
 */
package com.mimevio.bean.dynamic;

import java.io.Serializable;
import java.util.List;

public class TransferPaperBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<PaperBean> paperDatas;

	public List<PaperBean> getPaperDatas() {
		return paperDatas;
	}

	public void setPaperDatas(List<PaperBean> paperDatas) {
		this.paperDatas = paperDatas;
	}

}
