// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): there is no WeChat app here, so the handle
// only takes the app id; nothing is sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String registeredAppId) {
				return true;
			}
		};
	}
}
