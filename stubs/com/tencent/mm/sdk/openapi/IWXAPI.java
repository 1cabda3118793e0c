// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): there is no WeChat app here, so the handle
// only takes the app id; nothing is sent.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/**
	 * Registers the app id with WeChat. Returns true when it is taken.
	 */
	boolean registerApp(String appId);
}
