// Placeholder: filled by the issue "Publishing, part 2: compose a post, choose circles, upload photos, publish".
package com.mimevio.dese.utils;

import android.app.Activity;
import android.os.Handler;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class SharePlatUtils {
	public UMSocialService getmController() {
		return UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	public void directWXShare(Activity activity, Handler handler, String title, String text, String imageUrl, String localPath) {
	}

	public void directQZoneShare(Activity activity, Handler handler, String title, String text, String imageUrl, String localPath) {
	}

	public void directWeiBoShare(Activity activity, Handler handler, String title, String text, String imageUrl, String localPath) {
	}
}
