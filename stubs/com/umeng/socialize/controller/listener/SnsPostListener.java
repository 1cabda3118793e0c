// Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize): no share panel, no sign-in and
// no network. A share is only reported back to the caller's listener (see UMSocialService); no SSO
// handler exists unless the app registers one.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Told about a share: onStart when it begins, onComplete with the platform (null when none was
 * chosen) and a StatusCode value.
 */
public interface SnsPostListener {

	void onStart();

	void onComplete(SHARE_MEDIA platform, int statusCode);
}
