/*
 * Describes one circle as a target for publishing. It holds the circle's id, name, logo id and
 * URL, the member record, photos chosen for it, and two flags for whether it is selected and
 * whether it is the host circle. The flags default to false and change only through their setters,
 * and nothing here ties them to each other or to other fields.
 */
package com.mimevio.bean.dynamic;

import com.mimevio.bean.photoes.ChoosedPhotoes;

import java.io.Serializable;
import java.util.List;

public class PublishCircleBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String circleName;
	private String id;
	private String logoPhotoId;
	private CircleMemeberBean memeberBean;
	private String logoPhotoUrl;
	/**
	 * The accessors are isSelect and setSelect, so tools that follow JavaBeans naming see a
	 * property called select, and likewise hostCircle, instead of the field names.
	 */
	private boolean isSelect;
	private List<ChoosedPhotoes> fixPhotoes;
	private boolean isHostCircle;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getLogoPhotoId() {
		return logoPhotoId;
	}

	public void setLogoPhotoId(String logoPhotoId) {
		this.logoPhotoId = logoPhotoId;
	}

	public String getLogoPhotoUrl() {
		return logoPhotoUrl;
	}

	public void setLogoPhotoUrl(String logoPhotoUrl) {
		this.logoPhotoUrl = logoPhotoUrl;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public CircleMemeberBean getMemeberBean() {
		return memeberBean;
	}

	public void setMemeberBean(CircleMemeberBean memeberBean) {
		this.memeberBean = memeberBean;
	}

	public List<ChoosedPhotoes> getFixPhotoes() {
		return fixPhotoes;
	}

	public void setFixPhotoes(List<ChoosedPhotoes> fixPhotoes) {
		this.fixPhotoes = fixPhotoes;
	}

	public boolean isHostCircle() {
		return isHostCircle;
	}

	public void setHostCircle(boolean isHostCircle) {
		this.isHostCircle = isHostCircle;
	}

}
