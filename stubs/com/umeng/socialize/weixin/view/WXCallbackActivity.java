// Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize): no share panel, no sign-in and
// no network. A share is only reported back to the caller's listener (see UMSocialService); no SSO
// handler exists unless the app registers one.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat calls back into after a share or sign-in. No WeChat app is here to call back, so
 * whenever it is started it closes at once.
 */
public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
