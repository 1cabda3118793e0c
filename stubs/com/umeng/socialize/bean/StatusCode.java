// Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize): no share panel, no sign-in and
// no network. A share is only reported back to the caller's listener (see UMSocialService); no SSO
// handler exists unless the app registers one.
package com.umeng.socialize.bean;

/**
 * Outcome codes handed to SnsPostListener.onComplete.
 */
public class StatusCode {

	public static final int SUCCESS = 200;
	public static final int CANCELLED = 40000;

	private StatusCode() {
	}
}
