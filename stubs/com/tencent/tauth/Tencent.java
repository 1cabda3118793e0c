// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): there is no QQ app here, so an instance
// does nothing.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}
}
