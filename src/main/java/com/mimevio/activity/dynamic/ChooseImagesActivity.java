/*
 * Runs the ImagesChooser screen after resetting the static selection list
 * PickImageAdapter.selectImagePah.
 */
package com.mimevio.activity.dynamic;

import android.os.Bundle;

import com.mimevio.images.utils.ImagesChooser;
import com.mimevio.images.utils.PickImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图界面（在一个文件夹里选图），即 ImagesChooser；PickImageAdapter 把选中的图片报给它。
 * 选中的图片（完整路径）记在 PickImageAdapter.selectImagePah，每次打开时从空开始。
 */
public class ChooseImagesActivity extends ImagesChooser {

	/** 选中的图片（完整路径） */
	private List<String> mSelectedImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A new list is set before super.onCreate, so the chooser starts with no selection left
		// from an earlier visit.
		PickImageAdapter.selectImagePah = new ArrayList<String>();
		super.onCreate(savedInstanceState);
	}

	public void setmSelectedImage(List<String> mSelectedImage) {
		this.mSelectedImage = mSelectedImage;
	}
}
