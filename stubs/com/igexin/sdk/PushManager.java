// Stand-in for the Getui push SDK (com.igexin.sdk): no push service and no network. The client id is a
// random id made once and kept in SharedPreferences, so it stays the same across runs. A message handed
// to deliverMessage (by whoever plays the push server: a test or the start command) reaches the app's
// receiver for ACTION_MESSAGE as the broadcast a push would be, unless push was turned off.
package com.igexin.sdk;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class PushManager {

	private static final String PREFS_NAME = "igexin_push_stub";
	private static final String KEY_CLIENT_ID = "clientid";
	private static final String KEY_PUSH_ON = "pushOn";

	/** Action of the broadcast that carries a pushed message to the app's receiver. */
	public static final String ACTION_MESSAGE = "com.igexin.sdk.action.MESSAGE";
	/** Extra of that broadcast holding the message's bytes. */
	public static final String EXTRA_PAYLOAD = "payload";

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
		SharedPreferences preferences = preferences(context);
		String clientId = preferences.getString(KEY_CLIENT_ID, null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString(KEY_CLIENT_ID, clientId).commit();
		}
		return clientId;
	}

	public void turnOnPush(Context context) {
		preferences(context).edit().putBoolean(KEY_PUSH_ON, true).commit();
	}

	public void turnOffPush(Context context) {
		preferences(context).edit().putBoolean(KEY_PUSH_ON, false).commit();
	}

	public boolean isPushTurnedOn(Context context) {
		return preferences(context).getBoolean(KEY_PUSH_ON, true);
	}

	/** Pushes a message to this app, as the push service would. */
	public void deliverMessage(Context context, String payload) {
		if (isPushTurnedOn(context)) {
			Intent intent = new Intent(ACTION_MESSAGE);
			intent.setPackage(context.getPackageName());
			intent.putExtra(EXTRA_PAYLOAD, payload.getBytes(StandardCharsets.UTF_8));
			context.sendBroadcast(intent);
		}
	}

	private static SharedPreferences preferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
