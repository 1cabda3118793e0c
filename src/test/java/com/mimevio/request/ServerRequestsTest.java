/*
 * Tests the app's request layer against the in-process backend from AppHarness. The region list
 * arrives on a Handler as message 25. Registration stores a hashed password and refuses the same
 * phone a second time. An uploaded picture can be fetched back from its returned URL.
 */
package com.mimevio.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import com.mimevio.AppHarness;
import com.mimevio.bean.login.RegisterUserInfoBean;
import com.mimevio.bean.login.RequestVerifyBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.service.MQ_ServiceImpl;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {

	/**
	 * The backend is started once for the class and shared by all its tests. Its store is read
	 * directly to check what registration saved.
	 */
	private static BackendServer backend;

	@BeforeClass
	public static void startBackend() {
		backend = AppHarness.backend();
	}

	@Test
	public void regionListComesBackOnMessage25() throws Exception {
		final List<Message> got = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The message is copied because the looper recycles the original after
				// handleMessage returns.
				got.add(Message.obtain(msg));
			}
		};
		PublicRequest.loadProviceCity(RuntimeEnvironment.getApplication(), handler);
		// The request answers off the test thread, so the test waits until a message arrives.
		AppHarness.waitFor(() -> !got.isEmpty());

		assertEquals(25, got.get(0).what);
		ResponseBean response = (ResponseBean) got.get(0).obj;
		// "0000" is the success code, which registration below also expects.
		assertEquals("0000", response.getCode());
		JSONArray provinces = new JSONArray(response.getRecord());
		assertEquals("北京市", provinces.getJSONObject(0).getString("provinceName"));
		// a city's districts come as JSON text
		String areas = provinces.getJSONObject(0).getJSONArray("citys").getJSONObject(0).getString("areas");
		// A city's "areas" field is a string that must be parsed again as a JSON array.
		assertTrue(new JSONArray(areas).length() > 0);
	}

	@Test
	public void registeringSendsHashedPasswordAndRefusesASecondTime() throws Exception {
		RegisterUserInfoBean info = new RegisterUserInfoBean();
		info.setNikeName("阿福");
		info.setPwd("secret1");
		info.setCelephone("13900000001");
		info.setSex("1");
		RequestVerifyBean result = new MQ_ServiceImpl().uploadInfo(info);
		assertEquals("0000", result.getCode());

		User user = backend.store().userByMobile("13900000001");
		assertEquals("阿福", user.userAlias);
		// md5 of the base64 of "secret1"
		assertEquals(org.apache.commons.codec.digest.DigestUtils.md5Hex("c2VjcmV0MQ=="), user.loginPwd);

		// Registering the same phone number again returns code "1002".
		assertEquals("1002", new MQ_ServiceImpl().uploadInfo(info).getCode());
	}

	@Test
	public void uploadedPictureIsServedAtItsAddress() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(context.getCacheDir(), "avatar-test.jpg");
		byte[] bytes = {1, 2, 3, 4, 5};
		Files.write(file.toPath(), bytes);

		// uploadPic returns the URL of the stored file, which ends with the file's own name.
		String url = new MQ_ServiceImpl().uploadPic(file.getPath());
		assertNotNull(url);
		assertTrue(url.endsWith("/avatar-test.jpg"));
		try (InputStream in = new URL(url).openStream()) {
			byte[] back = new byte[5];
			// The test expects a single read to return all five bytes unchanged.
			assertEquals(5, in.read(back));
			assertArrayEquals(bytes, back);
		}
	}
}
