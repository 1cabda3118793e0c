/*
 * String keys and values for Intents; each constant's text is in flag.
 */
package com.mimevio.dese.utils;

/**
 * 字符串标志：Intent的键和取值
 */
public enum StaticStringFlags {
	/** 启动页预加载的动态 */
	JustForLauncherData("justForLauncherData"),
	/** 发布的内容 */
	IssueContent("issueContent"),
	/** 发布的位置 */
	IssueLocation("issueLocation"),
	/** 发布的图片 */
	IssueSuccessImg("issueSuccessImg"),
	/** 发布到的圈子 */
	PublishCircleBean("publishCircleBean"),
	/** 发布时分享到的平台 */
	IssueShareFlag("issueShareFlag"),
	/**
	 * Values stored under the IssueShareFlag key, one per share platform.
	 */
	IssueShareWX("weixin"),
	IssueShareSina("sina"),
	IssueShareQQ("qq");

	public final String flag;

	StaticStringFlags(String flag) {
		this.flag = flag;
	}
}
