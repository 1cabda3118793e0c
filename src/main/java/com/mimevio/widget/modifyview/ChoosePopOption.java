/*
 * Shows no UI: if started with a setCityGPS string extra, it opens the system location settings,
 * and it finishes immediately in either case.
 */
package com.mimevio.widget.modifyview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/**
 * 引导打开定位：带 "setCityGPS" 时转到系统的定位设置
 */
public class ChoosePopOption extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getStringExtra("setCityGPS") != null) {
			startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		}
		finish();
	}
}
