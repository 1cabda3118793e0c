/*
 * Shows main_menu_pop_layout in an activity with no title bar and sends clicks on the
 * choicePhotoes and takePhotoes views to onClick, which tells them apart by view id.
 */
package com.mimevio.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.mimevio.dese.R;

public class MainDialog extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android throws if a window feature is
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_menu_pop_layout);
		findViewById(R.id.choicePhotoes).setOnClickListener(this);
		findViewById(R.id.takePhotoes).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.choicePhotoes){
			
		}else if(v.getId()==R.id.takePhotoes){
			
		}
		
	}
}
