package com.mimevio.bean.photoes;

import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.bean.dynamic.LighterBean;

import java.io.Serializable;
import java.util.List;

/**
 * A photo picked for a new post: where it lies (chocedDir, imageName, imagePath), the result of
 * cropping or editing (finalName, finalPathAndName, isCut and the editor state controlLocation,
 * mDegree, mDrawableWidth, mDrawableHeight, mScale), its slot (olderIndex, 1-based, 0 = keep
 * order), the tags and the hidden word put on it, and whether it is selected in the picker.
 * mImgs holds the file names of a folder handed to ImagesChooser.
 */
public class ChoosedPhotoes implements Serializable {

	private static final long serialVersionUID = 1L;
	private String chocedDir;
	private String imageName;
	private String imagePath;
	private String finalName;
	private String finalPathAndName;
	private boolean isCut;
	private boolean isSelect;
	private int olderIndex;
	private int controlLocation;
	private float mDegree;
	private int mDrawableWidth;
	private int mDrawableHeight;
	private float mScale;
	private List<DynamicLableBean> lables;
	private LighterBean lighters;
	private List<String> mImgs;

	public String getChocedDir() {
		return chocedDir;
	}

	public void setChocedDir(String chocedDir) {
		this.chocedDir = chocedDir;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getFinalName() {
		return finalName;
	}

	public void setFinalName(String finalName) {
		this.finalName = finalName;
	}

	public String getFinalPathAndName() {
		return finalPathAndName;
	}

	public void setFinalPathAndName(String finalPathAndName) {
		this.finalPathAndName = finalPathAndName;
	}

	public boolean isCut() {
		return isCut;
	}

	public void setCut(boolean isCut) {
		this.isCut = isCut;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getOlderIndex() {
		return olderIndex;
	}

	public void setOlderIndex(int olderIndex) {
		this.olderIndex = olderIndex;
	}

	public int getControlLocation() {
		return controlLocation;
	}

	public void setControlLocation(int controlLocation) {
		this.controlLocation = controlLocation;
	}

	public float getmDegree() {
		return mDegree;
	}

	public void setmDegree(float mDegree) {
		this.mDegree = mDegree;
	}

	public int getmDrawableWidth() {
		return mDrawableWidth;
	}

	public void setmDrawableWidth(int mDrawableWidth) {
		this.mDrawableWidth = mDrawableWidth;
	}

	public int getmDrawableHeight() {
		return mDrawableHeight;
	}

	public void setmDrawableHeight(int mDrawableHeight) {
		this.mDrawableHeight = mDrawableHeight;
	}

	public float getmScale() {
		return mScale;
	}

	public void setmScale(float mScale) {
		this.mScale = mScale;
	}

	public List<DynamicLableBean> getLables() {
		return lables;
	}

	public void setLables(List<DynamicLableBean> lables) {
		this.lables = lables;
	}

	public LighterBean getLighters() {
		return lighters;
	}

	public void setLighters(LighterBean lighters) {
		this.lighters = lighters;
	}

	public List<String> getmImgs() {
		return mImgs;
	}

	public void setmImgs(List<String> mImgs) {
		this.mImgs = mImgs;
	}

}
