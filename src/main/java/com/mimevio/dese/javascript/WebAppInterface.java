package com.mimevio.dese.javascript;

import android.app.Activity;

/**
 * 动态文字所在的 WebView 的 JavaScript 接口（名为 myInterfaceName）：页面 assets/sample.html
 * 由 myFunction(text) 显示文字，不回调本类。
 */
public class WebAppInterface {

	private Activity activity;

	public WebAppInterface(Activity activity) {
		this.activity = activity;
	}
}
