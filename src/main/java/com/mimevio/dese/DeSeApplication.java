/*
 * Application subclass whose onCreate only calls the superclass and adds no work.
 */
package com.mimevio.dese;

import android.app.Application;

public class DeSeApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
}
