package com.mimevio;

import com.mimevio.bean.login.LoginBean;
import com.mimevio.utils.UserHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.BackendServer;

/** Test helpers: the backend stand-in started in-process, and waiting for background work. */
public final class AppHarness {

	private AppHarness() {
	}

	/** Starts the backend stand-in once and points the app at it; returns it. */
	public static BackendServer backend() {
		try {
			return BackendServer.startForApp();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Stores a logged-in user, as logging in does. */
	public static void logIn(String userId) {
		LoginBean bean = new LoginBean();
		bean.setLogin(true);
		bean.setUserId(userId);
		bean.setUserAlias("测试");
		UserHelper.updateUserInfo(RuntimeEnvironment.getApplication(), bean);
	}

	/** Runs the main looper until the condition holds (background threads go on meanwhile); fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				ShadowLooper.idleMainLooper();
				Thread.sleep(20);
			}
		} catch (AssertionError | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
