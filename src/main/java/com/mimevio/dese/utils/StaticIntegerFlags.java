/*
 * Integer codes for the app. The enum values carry request codes, Handler codes, crop size, page
 * size and a circle id in flag. The static ints are plain constants for tab indexes, sub-screens
 * and floating-button state.
 */
package com.mimevio.dese.utils;

/**
 * 整型标志：请求码、消息码和界面状态
 */
public enum StaticIntegerFlags {
	/** 发布标签动态 */
	ISSUE_TAG(1),
	/** 发布亮点动态 */
	ISSUE_LIGHTER(2),
	/** 从相册选图 */
	CHOOSE_PIC(1001),
	/** 拍照 */
	TAKE_PIC(1002),
	/** 剪裁 */
	CLIPPING_FLAG(1003),
	/** 修改圈子信息 */
	Modif_circle(1004),
	/** 修改圈子头像 */
	Modif_circleavatar(1005),
	/** 亮点显示时间到 */
	LIGHTERShow_flag(1010),
	/** 添加贴纸 */
	ISSUE_AddMark(1011),
	/** 移除贴纸 */
	ISSUE_removeMark(1012),
	/** 图片上传完成 */
	SCA_UploadImg(1013),
	/** 剪裁输出的宽 */
	Crop_outputX(640),
	/** 剪裁输出的高 */
	Crop_outputY(640),
	/** 每页10条 */
	PAGE_SIZE_10(10),
	/** 主圈子 */
	CIRCLE_ID(10000);

	/** 主界面的页签 */
	public static final int PlazaFragment = 0;
	/**
	 * Tab indexes are consecutive, starting from PlazaFragment at 0.
	 */
	public static final int SquareFragment = 1;
	public static final int SearchFragment = 2;
	public static final int PersonalFragment = 3;
	/** 圈子页签的子界面 */
	public static final int SquareTrend = 10;
	public static final int SearchMyCircle = 11;
	/** 悬浮按钮显示与否 */
	public static final int FLOATBtnShow_flag = 20;
	public static final int FLOATBtnNoShow_flag = 21;

	/**
	 * Read as VALUE.flag. CropHelper passes CHOOSE_PIC and TAKE_PIC to startActivityForResult and
	 * uses Crop_outputX and Crop_outputY as crop sizes.
	 */
	public final int flag;

	StaticIntegerFlags(int flag) {
		this.flag = flag;
	}
}
