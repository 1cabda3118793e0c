/*
 * Builds the six image filters offered when editing a picture, in the order they are shown. Each
 * call creates new filter instances, so two callers never share the same filter objects.
 */
package com.mimevio.filter.activity;

import android.content.Context;

import me.isming.tools.cvfilter.library.CoolFilter;
import me.isming.tools.cvfilter.library.GrayFilter;
import me.isming.tools.cvfilter.library.ICVFilter;
import me.isming.tools.cvfilter.library.LomoFilter;
import me.isming.tools.cvfilter.library.NegativeFilter;
import me.isming.tools.cvfilter.library.SepiaFilter;
import me.isming.tools.cvfilter.library.WarmFilter;

/**
 * 编辑图片时可选的滤镜，按显示顺序排列
 */
public class LCvFilterArray {

	/**
	 * 在界面创建前调用（字段初始化时），所以不读 context 的资源
	 */
	public static ICVFilter[] getCvFilterObj(Context context) {
		return new ICVFilter[] { new GrayFilter(), new SepiaFilter(), new WarmFilter(), new CoolFilter(),
				new LomoFilter(), new NegativeFilter() };
	}
}
