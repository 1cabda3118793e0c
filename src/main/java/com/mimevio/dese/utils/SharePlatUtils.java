/*
 * Shares text and one image address straight to WeChat, Qzone or Sina Weibo through the Umeng
 * social service. It then notifies the caller's Handler, using that platform's HandlerFlag as the
 * message code. The three public methods differ only in platform and code, and all go through
 * directShare. directShare sets the content on the single controller and posts it.
 */
package com.mimevio.dese.utils;

import android.app.Activity;
import android.os.Handler;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SnsPostListener;
import com.umeng.socialize.media.UMImage;

/**
 * 发布时直接分享到一个平台（不弹分享面板）：文字加已上传图片的网络地址。分享结束后（成功与否）
 * 以该平台的 HandlerFlag（flagWeiXin、flagQQ、flagSina）通知调用方的 Handler，调用方接着发布。
 */
public class SharePlatUtils {

	/** 与 AppContext 的分享服务是同一个 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * Returns the same controller that directShare fills and posts.
	 */
	public UMSocialService getmController() {
		return mController;
	}

	/**
	 * @param localPath
	 *            图片的本地路径，可为 null
	 */
	public void directWXShare(Activity activity, Handler handler, String title, String text, String imageUrl, String localPath) {
		directShare(activity, handler, SHARE_MEDIA.WEIXIN, text, imageUrl, HandlerFlag.flagWeiXin.flag);
	}

	public void directQZoneShare(Activity activity, Handler handler, String title, String text, String imageUrl, String localPath) {
		directShare(activity, handler, SHARE_MEDIA.QZONE, text, imageUrl, HandlerFlag.flagQQ.flag);
	}

	public void directWeiBoShare(Activity activity, Handler handler, String title, String text, String imageUrl, String localPath) {
		directShare(activity, handler, SHARE_MEDIA.SINA, text, imageUrl, HandlerFlag.flagSina.flag);
	}

	private void directShare(Activity activity, final Handler handler, SHARE_MEDIA platform, String text, String imageUrl,
			final int what) {
		// Content and media are set on the controller itself, so they remain there until the next
		// share replaces them.
		mController.setShareContent(text);
		mController.setShareMedia(new UMImage(activity, imageUrl));
		// postShare sends to the given platform without showing a share panel; the listener
		// reports when it ends.
		mController.postShare(activity, platform, new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int statusCode) {
				// The message is sent whatever statusCode is, so the caller continues after both
				// success and failure. For example, a WeChat share sends what = 2011.
				handler.sendEmptyMessage(what);
			}
		});
	}
}
