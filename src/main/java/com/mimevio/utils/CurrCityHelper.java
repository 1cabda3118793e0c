/*
 * Saves one current city (name and code) in the private "currCityHelp" preferences file and reads
 * it back, so what updateCity stored is what a later getCity returns, even after a restart.
 */
package com.mimevio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimevio.bean.area.CityBean;

public class CurrCityHelper {

	public static void updateCity(Context context, CityBean bean){
		SharedPreferences mSharedPreferences = context.getSharedPreferences("currCityHelp", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("cityName", bean.getCityName());
		mEditor.putString("cityCode", bean.getCityCode());
		mEditor.commit();
	}
	
	/**
	 * Always returns a new bean. If nothing was saved, its name and code are null, not the bean
	 * itself.
	 */
	public static CityBean getCity(Context context){
		CityBean bean = new CityBean();
		SharedPreferences mSharedPreferences = context.getSharedPreferences("currCityHelp", Context.MODE_PRIVATE);
		bean.setCityName(mSharedPreferences.getString("cityName", null));
		bean.setCityCode(mSharedPreferences.getString("cityCode", null));
		return bean;
		
	}
}
