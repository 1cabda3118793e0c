/*
 * Names and removes the app's image files. getFileName builds unique names from the clock plus a
 * process-wide counter. delFiles recursively empties three image directories from Const but keeps
 * the directories themselves.
 */
package com.mimevio.dese.utils;

import android.content.Context;

import com.mimevio.utils.Const;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用在 SD 卡上创建的图片文件：命名与清理
 */
public class FileUtils {

	/**
	 * Shared by all callers; incrementAndGet keeps names distinct across threads and within one
	 * millisecond.
	 */
	private static final AtomicInteger SEQUENCE = new AtomicInteger();

	/**
	 * 新图片文件的名字（不含目录），例如 IMG_20250101_120000_123_1.jpg，每次调用都不同
	 */
	public static String getFileName(Context context) {
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
		return "IMG_" + time + "_" + SEQUENCE.incrementAndGet() + ".jpg";
	}

	/**
	 * 删除应用创建的图片：剪裁、拍照的图片，发布前处理过的图片，编辑中的图片。
	 * 目录本身保留。
	 */
	public void delFiles() {
		delContents(new File(Const.ACT_CREATE_PIC_PATH));
		delContents(new File(Const.Q_CREATE_PIC_PATH));
		delContents(new File(Const.HEAD_PIC_PATH));
	}

	private void delContents(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null when the directory does not exist or is not a directory, and then
		// there is nothing to delete.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children are deleted first because File.delete removes only empty directories.
				delContents(file);
			}
			file.delete();
		}
	}
}
