/*
 * Serializable holder for a list of chosen photos, letting the list travel as one Intent extra, as
 * ImagesChooser returns it under "resultObject".
 */
package com.mimevio.images.utils;

import com.mimevio.bean.photoes.ChoosedPhotoes;

import java.io.Serializable;
import java.util.List;

public class FixPhotoes implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ChoosedPhotoes> fixPhotoes;

	public List<ChoosedPhotoes> getFixPhotoes() {
		return fixPhotoes;
	}

	public void setFixPhotoes(List<ChoosedPhotoes> fixPhotoes) {
		this.fixPhotoes = fixPhotoes;
	}
	
}
