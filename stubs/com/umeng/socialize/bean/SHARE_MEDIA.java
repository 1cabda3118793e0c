// Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize): no share panel, no sign-in and
// no network. A share is only reported back to the caller's listener (see UMSocialService); no SSO
// handler exists unless the app registers one.
package com.umeng.socialize.bean;

/**
 * The platforms the app shares to.
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
