package com.mimevio.dese.utils;

/**
 * 屏幕尺寸：编辑图片的界面打开时记下，贴纸按它缩放
 */
public class Constant {

	/** 屏幕宽（像素） */
	public static int displayWidth;
	/** 屏幕高（像素） */
	public static int displayHeight;
}
