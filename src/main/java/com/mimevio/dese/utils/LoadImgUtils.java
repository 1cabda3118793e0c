/*
 * Builds Universal Image Loader display options that show the mq_about drawable while loading, for
 * an empty address and on failure, and that cache both in memory and on disk.
 */
package com.mimevio.dese.utils;

import com.mimevio.dese.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载的显示参数：加载中、地址为空、加载失败时都显示默认图，内存和磁盘都缓存
 */
public class LoadImgUtils {

	/**
	 * A new options object is built on every call.
	 */
	public DisplayImageOptions getOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mq_about)
				.showImageForEmptyUri(R.drawable.mq_about)
				.showImageOnFail(R.drawable.mq_about)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
