// Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize): no share panel, no sign-in and
// no network. A share is only reported back to the caller's listener (see UMSocialService); no SSO
// handler exists unless the app registers one.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SnsPostListener;
import com.umeng.socialize.media.UMImage;

/**
 * Holds what is to be shared and the configuration. Nothing leaves the device: postShare reports
 * success for the platform asked for, openShare has no panel to show and reports a cancel. The
 * listener is called on the main looper, after the call returns.
 */
public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMImage shareMedia;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareMedia(UMImage shareMedia) {
		this.shareMedia = shareMedia;
	}

	public UMImage getShareMedia() {
		return shareMedia;
	}

	/**
	 * Shares to one platform without a panel. Reports StatusCode.SUCCESS for that platform.
	 */
	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		report(listener, platform, StatusCode.SUCCESS);
	}

	/**
	 * Would open the share panel; there is none, so it reports StatusCode.CANCELLED with no platform.
	 */
	public void openShare(Activity activity, SnsPostListener listener) {
		report(listener, null, StatusCode.CANCELLED);
	}

	private void report(final SnsPostListener listener, final SHARE_MEDIA platform, final int code) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(platform, code);
			}
		});
	}
}
