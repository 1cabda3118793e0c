/*
 * Turns a push intent into an in-app message: the payload bytes are decoded to a string and
 * re-sent through LocalBroadcastManager, so only receivers registered in this process get them.
 */
package com.mimevio.dese.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.igexin.sdk.PushManager;

/**
 * 接收推送的消息，以应用内广播 com.mimevio.reciver（消息在 yaner 中）转给主界面
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		byte[] payload = intent.getByteArrayExtra(PushManager.EXTRA_PAYLOAD);
		// Intents without a payload are ignored. The bytes are decoded with the platform default
		// charset.
		if (payload != null) {
			Intent message = new Intent("com.mimevio.reciver");
			message.setPackage(context.getPackageName());
			message.putExtra("yaner", new String(payload));
			LocalBroadcastManager.getInstance(context).sendBroadcast(message);
		}
	}
}
