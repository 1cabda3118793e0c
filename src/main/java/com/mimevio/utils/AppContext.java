/*
 * The Application subclass stores itself in a static field in onCreate and initialises Universal
 * Image Loader with its default configuration. It also holds one social-share controller: the
 * per-platform setters fill in its content before openShare shows the panel. The static flag
 * fields record which tab, sub-page and floating-button state the screens are in, and every screen
 * reads the same values.
 */
package com.mimevio.utils;

import android.app.Activity;

import com.mimevio.dese.DeSeApplication;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * 应用程序：全局的界面状态、图片加载器和分享服务
 */
public class AppContext extends DeSeApplication {

	/** 主界面当前的页签 */
	public static int mainFragmentFlag = StaticIntegerFlags.PlazaFragment;
	/** 圈子页签当前的子界面 */
	public static int squareFragmentFlag = StaticIntegerFlags.SquareTrend;
	/** 是否显示悬浮按钮 */
	public static int SHOWFloatBtn = StaticIntegerFlags.FLOATBtnShow_flag;

	private static AppContext instance;

	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * Returns null until the system has run onCreate on the application.
	 */
	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public UMSocialService getmController() {
		return mController;
	}

	/**
	 * 分享面板中的平台都由分享服务提供，无需另外添加
	 */
	public void addCustomPlatforms(Activity activity) {
	}

	/**
	 * All four platform setters ignore title and targetUrl and put the same text and image on the
	 * single shared controller. Whichever setter runs last before openShare decides what is
	 * shared.
	 */
	public void setQQShareContent(Activity activity, String title, String content, String imageUrl, String targetUrl) {
		setShareContent(activity, content, imageUrl);
	}

	public void setSinaShareContent(Activity activity, String title, String content, String imageUrl, String targetUrl) {
		setShareContent(activity, content, imageUrl);
	}

	public void setWeixinShareContent(Activity activity, String title, String content, String imageUrl, String targetUrl) {
		setShareContent(activity, content, imageUrl);
	}

	public void setWXCircleShareContent(Activity activity, String title, String content, String imageUrl, String targetUrl) {
		setShareContent(activity, content, imageUrl);
	}

	private void setShareContent(Activity activity, String content, String imageUrl) {
		mController.setShareContent(content);
		mController.setShareMedia(new UMImage(activity, imageUrl));
	}

	/**
	 * 打开分享面板
	 */
	public void openShare(Activity activity) {
		mController.openShare(activity, null);
	}
}
