/*
 * Lets the user pick a city and hands the chosen CityBean back to the caller under "resultObject"
 * via setResult. The city list comes from NewCityEngine's stored cities or, when that is empty, is
 * built from AreaEngine's provinces and then saved with NewCityEngine.insertCity. Worker threads
 * fill cityData, cityListDatas and spcialProvince while holding cityData's lock, then post message
 * 0 to mHandler, which builds the list on the UI thread. A tap on a list child, a hot city, or a
 * location button starts getChoicedCity, whose worker posts message 1 to return the match.
 * SearchCityActivity's result is passed straight back to the caller.
 */
package com.mimevio.activity.area;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.mimevio.activity.area.assort.AssortView;
import com.mimevio.activity.area.assort.AssortView.OnTouchAssortListener;
import com.mimevio.adapter.area.HotCityAdapter;
import com.mimevio.adapter.area.ProvinceAdapter;
import com.mimevio.bean.area.CityBean;
import com.mimevio.bean.area.ProvinceBean;
import com.mimevio.dese.R;
import com.mimevio.provider.enginner.AreaEngine;
import com.mimevio.provider.enginner.NewCityEngine;
import com.mimevio.utils.ShowPopWindowUtil;
import com.mimevio.widget.modifyview.ChoosePopOption;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChoiceCityActivity extends Activity implements OnClickListener, OnChildClickListener {

	private AssortView assortView;
	private TextView nextButton;
	private TextView title;
	private TextView autoLaction;
	private GridView hotCity;
	private TextView beiLaction;
	private HotCityAdapter hotAdapter;
	/**
	 * Display names for the hot-city grid, filled in initDatas in a fixed order; the grid's
	 * adapter reads them by position.
	 */
	private List<String> hotCityDatas;
	private EditText searchCity;
	private ExpandableListView eListView;
	private ProvinceAdapter adapter;
	private View back;
	private View gpsButton;
	private View beiButton;
	/** * 百度地图定位 */
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	private List<ProvinceBean> areaData;
	private List<CityBean> cityData;
	/**
	 * Municipality provinces kept aside by inintProvinceDatas; the stored-cities path never fills
	 * it, so there it stays empty.
	 */
	private List<ProvinceBean> spcialProvince;
	private List<CityBean> newCityData;
	/**
	 * City names in the same order they were added to cityData; this is the list ProvinceAdapter
	 * is built from.
	 */
	private List<String> cityListDatas;
	private ProgressDialog pd;
	private View cityPage;
	private View disFaithView;
	/**
	 * Passed to LocationClientOption in initBaidu.
	 */
	private LocationMode tempMode = LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	/**
	 * Last located city name and code; currCityName stays null until a location fix has been
	 * shown, which setGPSLocation checks.
	 */
	private String currCityName;
	private String currCityCode;

	/**
	 * Built as a field while the activity is constructed on the main thread, so handleMessage runs
	 * there and may touch views. Message 0 means the lists are loaded; message 1 carries
	 * getChoicedCity's result.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				showCitys();
				break;
			case 1:
				// Message 1 always closes the dialog, even on no match. A null CityBean then
				// leaves the user on this screen with nothing returned.
				pd.dismiss();
				CityBean it = (CityBean) msg.obj;
				if(it!=null){
					Intent intent = new Intent();
					intent.putExtra("resultObject", it);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onResume() {
		 super.onResume();
		 MobclickAgent.onPageStart("SplashScreen");
	     MobclickAgent.onResume(this);	  
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_city_layout);
		initViews();
		initListensers();
		// Views must exist before listeners and data are set up, since initDatas uses hotCity,
		// title and the two page views.
		initDatas();
	}

	private void initViews() {
		cityPage = findViewById(R.id.cityPage);
		disFaithView = findViewById(R.id.disFaithView);
		beiButton = findViewById(R.id.beiButton);
		beiLaction = (TextView) findViewById(R.id.beiLaction);
		back = findViewById(R.id.back);
		title = (TextView) findViewById(com.example.xhs.R.id.title);
		nextButton = (TextView) findViewById(R.id.createCommunity);
		eListView = (ExpandableListView) findViewById(R.id.elist);
		assortView = (AssortView) findViewById(R.id.assort);
		searchCity = (EditText) findViewById(R.id.searchCity);
		// The header holds the location row and the hot-city grid. It is added as a list header,
		// so list position 0 is this header.
		View header = View.inflate(this, R.layout.city_top_layout, null);
		autoLaction = (TextView) header.findViewById(R.id.autoLaction);
		gpsButton = header.findViewById(R.id.gpsButton);
		hotCity = (GridView) header.findViewById(R.id.hotCity);
		eListView.addHeaderView(header);
	}

	private void initListensers() {
		back.setOnClickListener(this);
		eListView.setOnChildClickListener(this);
		searchCity.setOnClickListener(this);
		gpsButton.setOnClickListener(this);
		beiButton.setOnClickListener(this);
		hotCity.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Hot-city names get "市" appended before the lookup, so getChoicedCity compares
				// "X市" rather than the bare label "X".
				getChoicedCity(hotAdapter.getItem(position).concat("市"));
			}
		});
	}
	
	private void initDatas(){
		spcialProvince = new ArrayList<ProvinceBean>();
		cityData = new ArrayList<CityBean>();
		cityListDatas = new ArrayList<String>();
		hotCityDatas = new ArrayList<String>();
		hotCityDatas.add(getResources().getString(R.string.city_hot_beijing));
		hotCityDatas.add(getResources().getString(R.string.city_hot_shanghai));
		hotCityDatas.add(getResources().getString(R.string.city_hot_guanzhou));
		hotCityDatas.add(getResources().getString(R.string.city_hot_shenzheng));
		hotCityDatas.add(getResources().getString(R.string.city_hot_wuhan));
		hotCityDatas.add(getResources().getString(R.string.city_hot_tianjin));
		hotCityDatas.add(getResources().getString(R.string.city_hot_xian));
		hotCityDatas.add(getResources().getString(R.string.city_hot_nanjing));
		hotCityDatas.add(getResources().getString(R.string.city_hot_hangzhou));
		hotCityDatas.add(getResources().getString(R.string.city_hot_chengdu));
		hotCityDatas.add(getResources().getString(R.string.city_hot_chongqing));
		hotCityDatas.add(getResources().getString(R.string.city_hot_suzhou));
		hotAdapter = new HotCityAdapter(hotCityDatas, this);
		hotCity.setAdapter(hotAdapter);
		// Location starts before the city data loads. The listener checks cityPage and
		// disFaithView, which are set just below, to choose a label.
		initBaidu();
		nextButton.setVisibility(View.GONE);
		title.setText(getResources().getString(R.string.currtly_city_title));
		newCityData = NewCityEngine.quaryAllCity(this);
		cityPage.setVisibility(View.VISIBLE);
		disFaithView.setVisibility(View.GONE);
		// Stored cities win. Otherwise provinces are read; if there are none, the failure view
		// replaces the list and no loader thread runs, so cityData stays empty.
		if(newCityData.size()!=0){
			initCityDatas();
		}else{
			areaData = AreaEngine.quaryProvince(this);
			if(areaData.size()==0){
				cityPage.setVisibility(View.GONE);
				disFaithView.setVisibility(View.VISIBLE);
			}else{
				inintProvinceDatas();
			}
		}
	}
	
	private void initBaidu() {
		// 初始化定位服务类LocationClient
		mLocationClient = new LocationClient(this);
		// 初始化一个类，该类实现百度地图的定位事件方法
		mMyLocationListener = new MyLocationListener();
		// 注册监听器
		mLocationClient.registerLocationListener(mMyLocationListener);
		// 初始化LocationClientOption该类用来设置定位参数
		LocationClientOption option = new LocationClientOption();
		// 设置定位模式 高精度、低功耗、仅设备
		option.setLocationMode(tempMode);
		// 设置返回地址坐标类型
		option.setCoorType(tempcoor);
		// 设置定位间隔 单位毫秒
		option.setScanSpan(5000);
		// 设置需要地址信息
		option.setIsNeedAddress(true);
		// 设置LocationClientOption
		mLocationClient.setLocOption(option);
		// The client keeps running at the 5000 ms scan span set above, and each fix goes to
		// MyLocationListener, until onDestroy stops it.
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before the client stops, so no fix arrives after the activity is
		// gone.
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mLocationClient.stop();
		super.onDestroy();
	}
	
	/**
	 * Shows a modal progress dialog, then searches on a worker thread; the result reaches mHandler
	 * as message 1.
	 */
	private void getChoicedCity(final String cityName){
		pd = ProgressDialog.show(this, "切换城市", "城市切换中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				CityBean item = null;
				// The loader thread fills cityData and spcialProvince holding cityData's lock, so
				// a tap while it runs waits here for the full lists.
				synchronized (cityData) {
					// Exact name match. The loop does not break, so if names repeat, the last
					// match wins.
					for (CityBean it : cityData) {
						if(cityName.equals(it.getCityName())){
							item = it;
						}
					}
					// Fallback by substring over municipality provinces. For example, "北京" matches
					// any province whose name contains it and gets a CityBean built from the
					// province code, name and first letter.
					if(item==null){
						for (ProvinceBean it : spcialProvince) {
							if(it.getProvinceName().contains(cityName)){
								item = new CityBean();
								item.setCityCode(it.getProvinceCode());
								item.setCityName(it.getProvinceName());
								item.setFirstLetter(it.getFirstLetter());
							}
						}
					}
				}
				Message msg = mHandler.obtainMessage(1);
	  			msg.obj = item;
	  			msg.sendToTarget();
			}
		}).start();
	}
	
	private void initCityDatas(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Fills the shared lists on a worker thread. showCitys reads them only after the
				// handler's message 0 arrives; getChoicedCity waits for cityData's lock.
				synchronized (cityData) {
					// Stored cities already include any municipality entries, so spcialProvince is
					// not needed on this path.
					cityData.addAll(newCityData);
					for(CityBean item:newCityData){
						cityListDatas.add(item.getCityName());
					}
				}
				Message msg = mHandler.obtainMessage(0);
				msg.sendToTarget();
			}
		}).start();
	}
	
	private void inintProvinceDatas(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// cityData's lock is held until both lists are full, so getChoicedCity waits for them.
				synchronized (cityData) {
					// The four municipalities are set aside rather than expanded into their
					// cities. Every other province contributes its cities through AreaEngine.
					for(ProvinceBean it:areaData){
						if(it.getProvinceName().contains("北京")||
								it.getProvinceName().contains("天津")||
								it.getProvinceName().contains("重庆")||
								it.getProvinceName().contains("上海")){
							spcialProvince.add(it);
						}else{
							List<CityBean> cityTempDatas = AreaEngine.quaryCityByProvinceId(ChoiceCityActivity.this, it.getProvinceCode());
							if(cityTempDatas.size()!=0){
								cityData.addAll(cityTempDatas);
								for(CityBean item:cityTempDatas){
									cityListDatas.add(item.getCityName());
								}
							}
						}
					}
					// Each municipality becomes a single city entry with its sub-areas attached.
					// These entries come after all the ordinary cities in cityData and
					// cityListDatas.
					for(ProvinceBean it:spcialProvince){
						CityBean item = new CityBean();
						item.setCityCode(it.getProvinceCode());
						item.setCityName(it.getProvinceName());
						item.setFirstLetter(it.getFirstLetter());
						item.setAreas(it.getCitys());
						cityData.add(item);
						cityListDatas.add(it.getProvinceName());
					}
				}
				// Saves the built list, so the next launch takes the stored-cities path in
				// initDatas.
				NewCityEngine.insertCity(ChoiceCityActivity.this, cityData);
				Message msg = mHandler.obtainMessage(0);
				msg.sendToTarget();
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back){
			finish();
		}else if(v.getId()==R.id.searchCity){
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before the search screen opens; request code 0 is the one
			// onActivityResult handles.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			Intent intent = new Intent(getApplicationContext(), SearchCityActivity.class);
			startActivityForResult(intent, 0);
		}else if(v.getId()==R.id.gpsButton){
			setGPSLocation();
		}else if(v.getId()==R.id.beiButton){
			// Both location buttons do the same thing; only the label they sit next to differs.
			setGPSLocation();
		}
	}
	
	/**
	 * 设置GPS定位
	 */
	private void setGPSLocation(){
		if(currCityName==null){
			Toast.makeText(ChoiceCityActivity.this, "定位失败！", Toast.LENGTH_SHORT).show();
		}else{
			getChoicedCity(currCityName);
		}
	}
	
	/**
	 * Runs on the UI thread after a loader posts message 0. It expands every group so all cities
	 * are visible at once.
	 */
	protected void showCitys() {
		adapter = new ProvinceAdapter(this, cityListDatas);
		eListView.setAdapter(adapter);
		int length = adapter.getGroupCount();
		for (int i = 0; i < length; i++) {
			eListView.expandGroup(i);
		}
		assortView.setOnTouchAssortListener(new OnTouchAssortListener() {
			// Created on the first touch of an index strip and dropped on release, so each new
			// drag shows a new popup.
			PopupWindow popupWindow1;
			View layoutView = LayoutInflater.from(ChoiceCityActivity.this).inflate(R.layout.alert_dialog_menu_layout, null);
			TextView text = (TextView)layoutView.findViewById(R.id.content);
			@Override
			public void onTouchAssortListener(String str) {
				// Looks up the touched key in the adapter's group map. If the key is present, its
				// index is the group to scroll to; -1 leaves the list where it is.
				int index = adapter.getAssort().getHashList().indexOfKey(str);
				if (index != -1) {
					eListView.setSelectedGroup(index);
				}
				if(popupWindow1!=null){
					text.setText(str);
				}else{
					popupWindow1 = ShowPopWindowUtil.initPopWindow(ChoiceCityActivity.this, layoutView, true);
					popupWindow1.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				}
				text.setText(str);
				if("热门".equals(str)){
					// The "热门" key goes to position 0, the header that holds the hot-city grid.
					eListView.setSelection(0);
				}
			}
			@Override
			public void onTouchAssortUP() {
				if(popupWindow1!=null){
					popupWindow1.dismiss();
				}
				popupWindow1 = null;
			}
		});
	}
	
	private void openGPSSettings() {
	    LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
	    if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
	    	return;
	    }
		Intent intent = new Intent(ChoiceCityActivity.this,ChoosePopOption.class);
		intent.putExtra("setCityGPS", "setCityGPS");
		startActivity(intent);
	}
	

	/** * 实现定位回调监听 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fills the label for whichever page is showing: the header's autoLaction on the list
			// page, beiLaction on the failure view. A label is filled only while it is blank, so
			// once a city name is shown, later fixes are ignored.
			if(cityPage.getVisibility()==View.VISIBLE && disFaithView.getVisibility()==View.GONE){
				if("".equals(autoLaction.getText().toString().trim())){
					showAutoLocation(location.getCity(), location.getCityCode());
				}
			}else if(cityPage.getVisibility()==View.GONE && disFaithView.getVisibility()==View.VISIBLE){
				if("".equals(beiLaction.getText().toString().trim())){
					showBeiLocation(location.getCity(), location.getCityCode());
				}
			}
		}
	}
	
	/**
	 * Also sets currCityName, so beiButton can look up the located city. With an empty cityData
	 * that lookup finds nothing and the dialog just closes.
	 */
	public void showBeiLocation(String cityName,String cityCode) {
		currCityName = cityName;
		currCityCode = cityCode;
		beiLaction.setText(cityName);
	}
	
	public void showAutoLocation(String cityName,String cityCode) {
		currCityName = cityName;
		currCityCode = cityCode;
		autoLaction.setText(cityName);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The child value is the city name string shown in the list, looked up by exact name
		// match.
		String name = (String)adapter.getChild(groupPosition, childPosition);
		getChoicedCity(name);
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 0, from SearchCityActivity, is handled. Its CityBean is wrapped in a new
		// Intent and returned unchanged.
		if (Activity.RESULT_OK == resultCode && data != null) {
			switch (requestCode) {
			case 0:
				Serializable obj = data.getSerializableExtra("resultObject");
				if(obj!=null){
					CityBean item = (CityBean)obj;
					Intent intent = new Intent();
					intent.putExtra("resultObject", item);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				break;
			default:
				break;
			}
		}
	}
}
