// Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize): no share panel, no sign-in and
// no network. A share is only reported back to the caller's listener (see UMSocialService); no SSO
// handler exists unless the app registers one.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.List;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Keeps the SSO handlers the app registered; Activity.onActivityResult asks it for the one that
 * owns a request code.
 */
public class SocializeConfig {

	private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		for (int i = 0; i < ssoHandlers.size(); i++) {
			if (ssoHandlers.get(i).getRequestCode() == handler.getRequestCode()) {
				ssoHandlers.set(i, handler);
				return;
			}
		}
		ssoHandlers.add(handler);
	}

	/**
	 * The registered handler for this request code, or null when none was registered.
	 */
	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler handler : ssoHandlers) {
			if (handler.getRequestCode() == requestCode) {
				return handler;
			}
		}
		return null;
	}
}
