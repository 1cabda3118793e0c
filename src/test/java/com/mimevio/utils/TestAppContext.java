package com.mimevio.utils;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.mimevio.dese.LauncherActivity;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.circle.CircleJoinedActivity;
import com.mimevio.dese.issue.SelCircleActivity;
import com.mimevio.dese.utils.Constant;
import com.mimevio.dese.utils.CropHelper;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.dese.widget.PraisePopWindow;
import com.mimevio.images.utils.PickImageAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as every test runs it (robolectric.properties names it): after each test it waits until
 * the background work that the test started (requests, threads, image loading, uploads) has
 * answered on the main looper, and then puts back the static state that a new process starts with,
 * so that nothing of one test reaches the next.
 */
public class TestAppContext extends AppContext implements TestLifecycleApplication {

	/** Frames of these packages on a thread mean that the app's work is still running there. */
	private static final String[] APP_CODE = { "com.mimevio.", "com.braralix.", "com.nostra13.",
			"android.os.AsyncTask", "com.aliyun.", "me.isming.", "com.baidu.", "com.igexin.", "com.umeng." };

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		settle();
		resetStatics();
	}

	/** Runs the main looper until no thread runs the app's code and no answer waits, three times in a row. */
	private static void settle() {
		long end = System.currentTimeMillis() + 30000;
		int quiet = 0;
		while (quiet < 3) {
			List<String> busy = busyThreads();
			boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy.isEmpty() && idle ? quiet + 1 : 0;
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("background work still running after the test: " + busy);
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static List<String> busyThreads() {
		List<String> busy = new ArrayList<String>();
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : thread.getValue()) {
				if (isAppCode(frame.getClassName())) {
					busy.add(thread.getKey().getName() + " in " + frame);
					break;
				}
			}
		}
		return busy;
	}

	private static boolean isAppCode(String className) {
		for (String prefix : APP_CODE) {
			if (className.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/** The values that the app's static fields have when their classes are first loaded. */
	private static void resetStatics() {
		AppContext.mainFragmentFlag = StaticIntegerFlags.PlazaFragment;
		AppContext.squareFragmentFlag = StaticIntegerFlags.SquareTrend;
		AppContext.SHOWFloatBtn = StaticIntegerFlags.FLOATBtnShow_flag;
		MainActivity.ISSUE_FLAG = 0;
		LauncherActivity.apkUrl = null;
		LauncherActivity.ifLastVersionFlag = LauncherActivity.normalVersion;
		SelCircleActivity.fixPhotoes = null;
		CircleJoinedActivity.myRoleId = 3;
		CircleJoinedActivity.IS_RETURN_FROM_CREATE = false;
		PickImageAdapter.selectImagePah = null;
		ProgressDialogUtil.loadingProImgDialog = null;
		CropHelper.photoUri = null;
		CropHelper.photoName = null;
		Constant.displayWidth = 0;
		Constant.displayHeight = 0;
		clear(PraisePopWindow.class, "current");
		clear(com.mimevio.images.utils.ImageLoader.class, "instance");
		clear(LocalBroadcastManager.class, "mInstance");
		ImageLoader.getInstance().destroy();
	}

	private static void clear(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
