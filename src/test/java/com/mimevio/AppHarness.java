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

	/**
	 * Runs the main looper until the condition holds (background threads go on meanwhile); a
	 * condition that throws, because the screen is not built that far yet, counts as not yet. Fails
	 * after 20 s.
	 */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			try {
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
			} catch (RuntimeException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
