/*
 * Shows the app's name and its version name, both read through AppUtils for this context, with "V
 * " put before the version, and closes when the back button is tapped.
 */
package com.mimevio.activity.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mimevio.dese.R;
import com.mimevio.dese.utils.AppUtils;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_about_layout);
		AppUtils appUtils = new AppUtils();
		((TextView) findViewById(R.id.about_name)).setText(appUtils.getAppName(this));
		((TextView) findViewById(R.id.about_version)).setText("V " + appUtils.getVersionName(this));
		// Back only finishes this activity, and no result is set for the caller.
		findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
