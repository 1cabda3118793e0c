// Stand-in for the Baidu location SDK (com.baidu.location): no GPS, no network. It reports one
// location taken from Java system properties dese.location.city, dese.location.province,
// dese.location.address and dese.location.citycode (plain defaults when unset), delivered to the
// registered listeners on the main looper after start().
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private static final String DEFAULT_PROVINCE = "北京市";
	private static final String DEFAULT_CITY = "北京市";
	private static final String DEFAULT_CITY_CODE = "";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Posts one fix to every registered listener on the main looper.
	 */
	public void start() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = readLocation();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	/**
	 * Drops the fix that start() posted and has not yet delivered.
	 */
	public void stop() {
		mainHandler.removeCallbacksAndMessages(null);
	}

	private BDLocation readLocation() {
		if (!option.isNeedAddress()) {
			return new BDLocation(null, null, null);
		}
		String province = System.getProperty("dese.location.province", DEFAULT_PROVINCE);
		String city = System.getProperty("dese.location.city", DEFAULT_CITY);
		String cityCode = System.getProperty("dese.location.citycode", DEFAULT_CITY_CODE);
		String address = System.getProperty("dese.location.address");
		if (address == null) {
			// 直辖市: the province and the city have the same name and it is written once.
			address = "中国" + (province.equals(city) ? city : province + city);
		}
		return new BDLocation(city, cityCode, address);
	}
}
