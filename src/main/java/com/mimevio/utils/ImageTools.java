/*
 * Writes a bitmap as a PNG to dir/fileName; errors are printed, not thrown, and the stream is
 * closed whenever it was opened.
 */
package com.mimevio.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具
 */
public class ImageTools {

	/**
	 * 把图片存成 PNG 文件
	 * 
	 * @param dir
	 *            目录，以“/”结尾
	 * @param fileName
	 *            文件名
	 */
	public static void savePhotoToSDCard(Bitmap photo, String dir, String fileName) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			// PNG is lossless, so the quality value 100 has no effect on the output.
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
