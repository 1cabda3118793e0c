/*
 * Handler message codes. PraisePopFlag travels as what, with one of the five Praise values in
 * arg1. The three platform values are sent as what when a direct share ends.
 */
package com.mimevio.dese.utils;

/**
 * Handler的消息码：表态弹窗的选择和分享的结果
 */
public enum HandlerFlag {
	/** 表态弹窗选中了一种表态 */
	PraisePopFlag(2001),
	PraiseLike(2002),
	PraiseCool(2003),
	PraiseHappy(2004),
	PraiseSad(2005),
	PraiseCheer(2006),
	/** 分享完成 */
	flagWeiXin(2011),
	flagSina(2012),
	flagQQ(2013);

	public final int flag;

	HandlerFlag(int flag) {
		this.flag = flag;
	}
}
