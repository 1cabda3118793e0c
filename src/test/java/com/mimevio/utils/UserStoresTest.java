/*
 * Round-trips the preference-backed helpers through the Robolectric application context. It covers
 * UserHelper's login record and logout, the current city, the news tip count and the refusal
 * texts. The assertions made before any write rely on each test starting with empty storage.
 */
package com.mimevio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.mimevio.bean.area.CityBean;
import com.mimevio.bean.login.LoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserStoresTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void loggedInUserIsStoredReadBackAndLoggedOut() {
		assertFalse(UserHelper.isUserLogin(context));
		// With no user stored, getUserId gives "1" rather than null or an empty string.
		assertEquals("1", UserHelper.getUserId(context));

		LoginBean bean = new LoginBean();
		bean.setLogin(true);
		bean.setUserId("42");
		bean.setUserAlias("小红");
		bean.setUserMobile("13800000000");
		bean.setUserBirthday(99L);
		UserHelper.updateUserInfo(context, bean);
		// The sign is written by its own call, yet the assertion below expects getLoginUserInfo to
		// return it together with the fields from updateUserInfo.
		UserHelper.updateUserSign(context, "你好");

		assertTrue(UserHelper.isUserLogin(context));
		assertEquals("42", UserHelper.getUserId(context));
		assertEquals("小红", UserHelper.getUserName(context));
		LoginBean stored = UserHelper.getLoginUserInfo(context);
		assertEquals("13800000000", stored.getUserMobile());
		assertEquals("你好", stored.getUserSign());
		// The birthday is stored as a long and must come back as the same number.
		assertEquals(99L, stored.getUserBirthday());

		// Only the login flag is changed here; the stored user fields are not touched.
		UserHelper.updateUserLoginStatus(context, false);
		assertFalse(UserHelper.isUserLogin(context));
	}

	@Test
	public void smallPreferenceStores() {
		// getCity returns a bean even when nothing has been stored, and that bean's name is null.
		assertNull(CurrCityHelper.getCity(context).getCityName());
		CityBean city = new CityBean();
		city.setCityName("杭州市");
		city.setCityCode("330100");
		CurrCityHelper.updateCity(context, city);
		assertEquals("330100", CurrCityHelper.getCity(context).getCityCode());

		NewsTipHelper.updateNewsTipNum(context, 3);
		assertEquals(3, NewsTipHelper.getNewsTipNum(context));

		// Before initRefuseInfo runs, key "2" reads as an empty string; after it runs, the same
		// key gives the built-in text.
		assertEquals("", RefuseInfoHelper.getRefuseInfo(context, "2"));
		RefuseInfoHelper.initRefuseInfo(context);
		assertEquals("无理由拒绝！", RefuseInfoHelper.getRefuseInfo(context, "2"));
	}
}
