// Stand-in for the Getui push SDK (com.igexin.sdk): no push service and no network. The client id is a
// random id made once and kept in SharedPreferences, so it stays the same across runs; turning push on
// or off changes nothing, since nothing is ever pushed.
package com.igexin.sdk;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public class PushManager {

	private static final String PREFS_NAME = "igexin_push_stub";
	private static final String KEY_CLIENT_ID = "clientid";

	private static PushManager instance;

	private PushManager() {
	}

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/**
	 * The id this device is known by to the push service: made on the first call, then always the
	 * same.
	 */
	public synchronized String getClientid(Context context) {
		SharedPreferences preferences = context.getApplicationContext()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String clientId = preferences.getString(KEY_CLIENT_ID, null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString(KEY_CLIENT_ID, clientId).commit();
		}
		return clientId;
	}

	public void turnOnPush(Context context) {
	}

	public void turnOffPush(Context context) {
	}
}
