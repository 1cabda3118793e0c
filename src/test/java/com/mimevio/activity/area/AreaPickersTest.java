/*
 * Drives the app's region pickers against the in-process backend: the registration area list, the
 * city chooser with its letter index, hot cities, location and search, and the wheel popup for a
 * user's place. Most tests first build MainActivity and wait for the region store it fills. They
 * then open a picker, act on its views and read back the ProvinceBean or CityBean it returns or
 * shows.
 */
package com.mimevio.activity.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevio.AppHarness;
import com.mimevio.activity.area.assort.AssortView;
import com.mimevio.activity.login_register.RegisterSecondStepActivity;
import com.mimevio.adapter.area.ProvinceAdapter;
import com.mimevio.bean.area.CityBean;
import com.mimevio.bean.area.ProvinceBean;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.provider.enginner.AreaEngine;
import com.mimevio.provider.enginner.NewCityEngine;
import com.mimevio.utils.MainDialog;
import com.mimevio.utils.UserHelper;
import com.mimevio.widget.locationPopWindow.LocationPopWindow;
import com.mimevio.widget.locationPopWindow.WheelView;
import com.mimevio.widget.modifyview.ChoiceAreaView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AreaPickersTest {

	@BeforeClass
	public static void startBackend() {
		AppHarness.backend();
	}

	/** The main screen, which loads the region store on its first start. */
	private static MainActivity mainWithRegions() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Polls until the store holds the 10 cities the tests expect, so no lookup below runs
		// against a half-filled store.
		AppHarness.waitFor(() -> NewCityEngine.quaryAllCity(main).size() == 10);
		return main;
	}

	/**
	 * Matches adapter items by equals on the text, so it only works where getItem returns the
	 * row's string; a missing row fails the test.
	 */
	private static void clickRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// One event at the horizontal centre of the view and the given y, with the same down time
		// and event time, sent straight to dispatchTouchEvent.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0));
	}

	private static CityBean result(Activity activity) {
		// The picker finishes asynchronously, so the wait comes before reading the result code and
		// the CityBean under the resultObject extra.
		AppHarness.waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return (CityBean) shadowOf(activity).getResultIntent().getSerializableExtra("resultObject");
	}

	@Test
	public void choiceAreaViewGivesTheRegistrationItsProvinceAndCity() {
		mainWithRegions();
		Intent toStep = new Intent().putExtra("sCellPhone", "13712340004").putExtra("sPWD", "pwd444");
		RegisterSecondStepActivity step = Robolectric.buildActivity(RegisterSecondStepActivity.class, toStep).setup().get();
		step.findViewById(R.id.areaClick).performClick();
		Intent toArea = shadowOf(step).getNextStartedActivityForResult().intent;
		ChoiceAreaView area = Robolectric.buildActivity(ChoiceAreaView.class, toArea).setup().get();
		ListView list = (ListView) area.findViewById(R.id.areaList);
		clickRow(list, "广东省");
		clickRow(list, "深圳市");
		assertTrue(area.isFinishing());
		Intent picked = shadowOf(area).getResultIntent();
		assertEquals("440000", ((ProvinceBean) picked.getSerializableExtra("provinceBean")).getProvinceCode());
		assertEquals("440300", ((CityBean) picked.getSerializableExtra("cityBean")).getCityCode());
		// Hands the picked intent back to the registration step as the area screen's result, and
		// that result is what must fill its area text.
		shadowOf(step).receiveResult(toArea, Activity.RESULT_OK, picked);
		assertEquals("广东省 > 深圳市", ((TextView) step.findViewById(R.id.area)).getText().toString());
	}

	@Test
	public void choiceCityReturnsTheListedHotLocatedOrSearchedCity() {
		mainWithRegions();
		// the list, grouped by first letter, with the letter index
		ChoiceCityActivity city = Robolectric.buildActivity(ChoiceCityActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) city.findViewById(R.id.elist);
		AppHarness.waitFor(() -> list.getExpandableListAdapter() != null);
		ProvinceAdapter adapter = (ProvinceAdapter) list.getExpandableListAdapter();
		// The group is looked up by letter rather than by a fixed index, so the test holds however
		// many letters come before H.
		int h = adapter.getAssort().getHashList().indexOfKey("H");
		assertEquals("杭州市", adapter.getChild(h, 0));
		AssortView assort = (AssortView) city.findViewById(R.id.assort);
		// 8.5/27 of the height is the middle of band 8 when the index is cut into 27 equal bands
		// counted from 0. A down touch there must select group H, and the up touch ends the
		// gesture.
		touch(assort, MotionEvent.ACTION_DOWN, assort.getHeight() * 8.5f / 27);
		assertEquals(h, ExpandableListView.getPackedPositionGroup(list.getSelectedPosition()));
		touch(assort, MotionEvent.ACTION_UP, assort.getHeight() * 8.5f / 27);
		long child = ExpandableListView.getPackedPositionForChild(h, 0);
		list.performItemClick(null, list.getFlatListPosition(child), 0);
		assertEquals("330100", result(city).getCityCode());

		// a hot city
		city = Robolectric.buildActivity(ChoiceCityActivity.class).setup().get();
		GridView hot = (GridView) city.findViewById(R.id.hotCity);
		// The grid's order comes from the screen, so position 3 must stay the city asserted below.
		hot.performItemClick(null, 3, 3);
		assertEquals("深圳市", result(city).getCityName());

		// the located city (the location stand-in reports 北京市)
		city = Robolectric.buildActivity(ChoiceCityActivity.class).setup().get();
		TextView located = (TextView) city.findViewById(R.id.autoLaction);
		// The located city arrives later, so the button is pressed only once its label shows it.
		AppHarness.waitFor(() -> "北京市".equals(located.getText().toString()));
		city.findViewById(R.id.gpsButton).performClick();
		assertEquals("110000", result(city).getCityCode());

		// the search
		city = Robolectric.buildActivity(ChoiceCityActivity.class).setup().get();
		// the search box holds the focus from the start; Robolectric's activity reports it only when told
		shadowOf(city).setCurrentFocus(city.getWindow().getCurrentFocus());
		city.findViewById(R.id.searchCity).performClick();
		Intent toSearch = shadowOf(city).getNextStartedActivityForResult().intent;
		SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class, toSearch).setup().get();
		((TextView) search.findViewById(R.id.searchText)).setText("绵");
		clickRow((ListView) search.findViewById(R.id.cityList), "绵阳市");
		// The search screen's result intent is fed back to the chooser, which must then finish
		// with its own result carrying the searched city.
		shadowOf(city).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertEquals("510700", result(city).getCityCode());
	}

	@Test
	public void locationWheelsStartAtTheSavedPlaceAndReturnTheChoice() {
		MainActivity main = mainWithRegions();
		// Saving a province and city first makes the popup open on them instead of on the first
		// province.
		UserHelper.updateUserProvince(main, "440000");
		UserHelper.updateUserCity(main, "440300");
		LocationPopWindow pop = new LocationPopWindow(main, UserHelper.getLoginUserInfo(main));
		final boolean[] confirmed = new boolean[1];
		pop.setDissmisListener(v -> confirmed[0] = true);
		pop.showPopupWindow();
		ShadowLooper.idleMainLooper();
		assertEquals("广东省", pop.getmCurrentProviceName());
		assertEquals("深圳市", pop.getmCurrentCityName());
		assertEquals("440300", pop.getmCurrentCityCode());

		// one row up on the province wheel: the next province and its first city
		WheelView province = (WheelView) pop.getContentView().findViewById(R.id.id_province);
		// The wheel shows seven rows, so its middle row is centred at 3.5 rows. Dragging from
		// there to 2.4 rows moves 1.1 rows up, which settles one item further. With a height of
		// 700, that is a touch at 350 and a move to 240.
		float row = province.getHeight() / 7f;
		touch(province, MotionEvent.ACTION_DOWN, 3.5f * row);
		touch(province, MotionEvent.ACTION_MOVE, 2.4f * row);
		touch(province, MotionEvent.ACTION_UP, 2.4f * row);
		pop.getContentView().findViewById(R.id.poplocation_btn).performClick();
		assertTrue(confirmed[0]);
		// Changing the province resets the city to that province's first city, so both codes
		// change together.
		assertEquals("500000", pop.getmCurrentProviceCode());
		assertEquals("重庆市", pop.getmCurrentCityName());
		assertEquals("500100", pop.getmCurrentCityCode());
	}

	@Test
	public void locationWheelsWithoutASavedPlaceStartAtTheFirstProvince() {
		MainActivity main = mainWithRegions();
		LocationPopWindow pop = new LocationPopWindow(main, UserHelper.getLoginUserInfo(main));
		assertEquals("四川省", pop.getmCurrentProviceName());
		assertEquals("510000", pop.getmCurrentProviceCode());
		assertEquals("成都市", pop.getmCurrentCityName());
		assertEquals("510100", pop.getmCurrentCityCode());
	}

	@Test
	public void locationWheelsOpenOnAProvinceWithoutCities() {
		// MainDialog serves only as a host activity. No region load is awaited, so the store is
		// set up by hand with one province whose city list is the empty JSON array.
		Activity activity = Robolectric.buildActivity(MainDialog.class).setup().get();
		ProvinceBean province = new ProvinceBean();
		province.setProvinceName("台湾省");
		province.setProvinceCode("710000");
		province.setCitys("[]");
		AreaEngine.insertProvince(activity, java.util.Collections.singletonList(province));
		LocationPopWindow pop = new LocationPopWindow(activity, UserHelper.getLoginUserInfo(activity));
		assertEquals("710000", pop.getmCurrentProviceCode());
		// A province without cities leaves the city name as an empty string rather than null, and
		// opening the popup must not fail.
		assertEquals("", pop.getmCurrentCityName());
	}
}
