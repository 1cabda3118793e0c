// Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize): no share panel, no sign-in and
// no network. A share is only reported back to the caller's listener (see UMSocialService); no SSO
// handler exists unless the app registers one.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	private UMServiceFactory() {
	}

	/**
	 * One service per descriptor: asking again with the same descriptor returns the same service.
	 */
	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			services.put(descriptor, service);
		}
		return service;
	}
}
