/*
 * A popup with two linked wheels for picking a province and one of its cities, preselected from
 * the user's saved province and city codes. The constructor inflates the layout, then runs
 * initView, initDate and initListener in that order. initProvince loads the provinces from
 * AreaEngine and parses each one's city JSON into a map from province name to city names; initDate
 * fills the wheels and moves them to the saved pair. Turning the province wheel reloads the city
 * wheel at its first city, and turning the city wheel refreshes the current city name and code,
 * which callers read through the getters.
 */
package com.mimevio.widget.locationPopWindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimevio.bean.area.CityBean;
import com.mimevio.bean.area.ProvinceBean;
import com.mimevio.bean.login.LoginBean;
import com.mimevio.dese.R;
import com.mimevio.provider.enginner.AreaEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class LocationPopWindow extends PopupWindow implements OnWheelChangedListener,View.OnClickListener {
	private String TAG = "LocationPopWindow";

	/**
	 * The inflated layout; it also serves as the anchor view for showAtLocation.
	 */
	private View conentView;
	private Button dismissBtn;
	private Activity context;
	private LoginBean userInfo;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	int w;
	int h;
	/**
	 * Province names in provinceList order, so wheel item i is provinceList.get(i).
	 */
	protected String[] mProvinceDatas;
	/**
	 * key - 省 value - 市
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * The current selection returned by the getters. updateProvince and updateCities set it, and
	 * initProvinceAndCity can overwrite it with the saved pair.
	 */
	protected String mCurrentProviceCode;
	protected String mCurrentProviceName;
	protected String mCurrentCityCode;
	protected String mCurrentCityName;
	protected String mCurrentDistrictName = "";
	/**
	 * key - 区 values - 邮编
	 */
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
	private List<ProvinceBean> provinceList;
	private List<CityBean> cityList;
	/**
	 * Wheel indexes of the saved province and city as found by initProvince; they stay 0 when
	 * there is no match.
	 */
	private int currentprovinceItem = 0;
	private int currentCityItem = 0;
	/**
	 * Set only when initProvince matches the saved province code (and, for the city pair, the
	 * saved city code); initProvinceAndCity treats null as "no match".
	 */
	private String initProvinceName;
	private String initProvinceCode;
	private String initCityName;
	private String initCityCode;
	private View.OnClickListener dissmisListener;

	public LocationPopWindow(Activity context, LoginBean userInfo) {
		this.userInfo = userInfo;
		this.context = context;
		// 设置布局的参数
		conentView = LayoutInflater.from(context).inflate(
				R.layout.personal_popwindow, null);
		this.setContentView(conentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// Touches outside the popup dismiss it; on older platform versions this also needs the
		// background drawable set below.
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Order matters: initView must find the wheels before initDate fills them, and listeners
		// are added only after initDate has set the starting items.
		initView();
		initDate();
		initListener();
	}

	public String getmCurrentCityName() {
		return mCurrentCityName;
	}

	/**
	 * The button gets the caller's listener directly, so whatever a click does, dismissing
	 * included, is up to that listener.
	 */
	public void setDissmisListener(View.OnClickListener sureClickListener) {
		this.dissmisListener=sureClickListener;
		dismissBtn.setOnClickListener(dissmisListener);
	}

	public String getmCurrentProviceCode() {
		return mCurrentProviceCode;
	}

	public void setmCurrentProviceCode(String mCurrentProviceCode) {
		this.mCurrentProviceCode = mCurrentProviceCode;
	}

	public String getmCurrentCityCode() {
		return mCurrentCityCode;
	}

	public String getmCurrentProviceName() {
		return mCurrentProviceName;
	}

	private void initListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
	}

	private void initView() {
		dismissBtn = (Button) conentView.findViewById(R.id.poplocation_btn);
		mViewProvince = (WheelView) conentView.findViewById(R.id.id_province);
		mViewCity = (WheelView) conentView.findViewById(R.id.id_city);
	}

	/**
	 * Acts as a toggle: calling it while the popup is showing dismisses it.
	 */
	public void showPopupWindow() {
		if (!this.isShowing()) {
			this.showAtLocation(conentView, Gravity.CENTER, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.poplocation_btn:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Wheels are told apart by identity; a province change reaches updateCities through
		// updateProvince.
		if (wheel == mViewProvince) {
			updateProvince();
		} else if (wheel == mViewCity) {
			updateCities();
		}
	}

	/**
	 * 根据当前选中的市，更新当前城市的名称和编码
	 */
	private void updateCities() {
		// This indexes the current province's city array, so mCurrentProviceName must already be
		// set. A province without cities (none listed, or an empty list) gets {""}, and item 0
		// then maps to an empty name.
		int pCurrent = mViewCity.getCurrentItem();
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null || cities.length == 0) {
			cities = new String[] { "" };
		}
		mCurrentCityName = cities[pCurrent];
		// The code comes from an AreaEngine lookup by city name, not from the parsed CityBean
		// list.
		mCurrentCityCode = AreaEngine.quaryCityByCityName(context,
				mCurrentCityName).getCityCode();
		Log.d(TAG, "mCurrentCityName:" + mCurrentCityName);
		Log.d(TAG, "mCurrentCityCode:" + mCurrentCityCode);
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateProvince() {
		int pCurrent = mViewProvince.getCurrentItem();
		// provinceList and mProvinceDatas share one order, so the wheel index picks the matching
		// bean directly.
		mCurrentProviceName = provinceList.get(pCurrent).getProvinceName();
		mCurrentProviceCode = provinceList.get(pCurrent).getProvinceCode();
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// Only null is replaced here. An empty array, from a province whose JSON is "[]", reaches
		// the adapter with zero items, while updateCities substitutes {""} and sets the city name
		// to "".
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
		// Resets to the first city so the index is valid for the new, possibly shorter list.
		mViewCity.setCurrentItem(0);

		updateCities();

	}

	/**
	 * 初始化数据,显示上次用户保存的数据信息
	 */
	private void initDate() {
		initProvince();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context,
				mProvinceDatas));
		// Both wheels show seven rows.
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);

		// Fills the city wheel for the province item the wheel currently shows, before
		// initProvinceAndCity moves both wheels to the saved pair.
		updateProvince();
		updateCities();
		// Runs last so the saved selection overrides the defaults just set.
		initProvinceAndCity();

	}

	/**
	 * 初始化省和城市的信息
	 */
	public void initProvinceAndCity() {
		// When the saved codes matched no province, the first province and its first city chosen
		// in initDate stay.
		if (initProvinceName == null) {
			return;
		}
		// This runs before initListener has added the listeners, which is why the selection fields
		// are set by hand below.
		mViewProvince.setCurrentItem(currentprovinceItem);
		// Cities are looked up by the saved province name.
		String[] cities = mCitisDatasMap.get(initProvinceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
		mViewCity.setCurrentItem(currentCityItem);
		// These assignments replace what updateProvince and updateCities set in initDate.
		mCurrentProviceName = initProvinceName;
		mCurrentProviceCode = initProvinceCode;
		mCurrentCityName = initCityName;
		mCurrentCityCode = initCityCode;
		// A saved city code that is not in the saved province: its first city is chosen.
		if (initCityName == null) {
			updateCities();
		}
	}

	/**
	 * 读取省份数据并解析各省的城市JSON，定位用户已保存的省和市
	 */

	protected void initProvince() {

		provinceList = AreaEngine.quaryProvince(context);
		mProvinceDatas = new String[provinceList.size()];
		for (int i = 0; i < provinceList.size(); i++) {
			mProvinceDatas[i] = provinceList.get(i).getProvinceName();// 省名
			// Each province's cities arrive as a JSON array string; the TypeToken gives Gson the
			// generic List<CityBean> type.
			String stringCitys = provinceList.get(i).getCitys();
			Gson gson1 = new Gson();
			List<CityBean> listCity = gson1.fromJson(stringCitys,
					new TypeToken<List<CityBean>>() {
					}.getType());

			String[] cityNames = new String[listCity.size()];
			for (int j = 0; j < listCity.size(); j++) {
				cityNames[j] = listCity.get(j).getCityName();
			}
			// The map is keyed by province name, so two provinces with the same name share one
			// entry, and the later one wins.
			mCitisDatasMap.put(provinceList.get(i).getProvinceName(), cityNames);

		}

		if (provinceList != null && !provinceList.isEmpty()) {
			Log.d(TAG, "userInfo.getProvince():" + userInfo.getProvince()
					+ " userInfo.getCity():" + userInfo.getCity());
			// The saved values are codes and are compared with province and city codes. If either
			// is missing, the first province and its first city are taken.
			if (userInfo.getProvince() == null
					|| userInfo.getProvince().isEmpty()
					|| userInfo.getCity() == null || userInfo.getCity().isEmpty()) {
				mCurrentProviceName = provinceList.get(0).getProvinceName();
				mCurrentProviceCode = provinceList.get(0).getProvinceCode();
				String citysString0 = provinceList.get(0).getCitys();
				Gson gson0 = new Gson();
				cityList = gson0.fromJson(citysString0,
						new TypeToken<List<CityBean>>() {
						}.getType());
				if (cityList != null && !cityList.isEmpty()) {

					mCurrentCityName = cityList.get(0).getCityName();
					mCurrentCityCode = cityList.get(0).getCityCode();
				}

			} else {
				// Linear search by province code that stops at the first match; a match at index 3
				// gives currentprovinceItem 3 and that province's name and code.
				for (int i = 0; i < provinceList.size(); i++) {
					if (userInfo.getProvince().equals(
							provinceList.get(i).getProvinceCode())) {
						Log.d(TAG,
								"userInfo.getProvince()==provinceList.get(i).getProvinceCode()为true");
						currentprovinceItem = i;
						initProvinceName = provinceList.get(i).getProvinceName();
						initProvinceCode = provinceList.get(i).getProvinceCode();
						String citysString = provinceList.get(i).getCitys();
						Gson gson = new Gson();
						cityList = gson.fromJson(citysString,
								new TypeToken<List<CityBean>>() {
								}.getType());
						// Searches only the matched province's cities. If none matches,
						// initCityName stays null and currentCityItem stays 0, and
						// initProvinceAndCity then calls updateCities.
						for (int j = 0; j < cityList.size(); j++) {
							if (userInfo.getCity().equals(
									cityList.get(j).getCityCode())) {
								currentCityItem = j;
								initCityName = cityList.get(j).getCityName();
								initCityCode = cityList.get(j).getCityCode();
								break;

							}
						}

						break;
					}
				}
			}

		}
		// Logs the indexes found, which are 0 when nothing matched.
		Log.d(TAG, "currentCityItem:" + currentCityItem
				+ " currentprovinceItem:" + currentprovinceItem);
	}

}
