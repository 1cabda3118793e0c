/*
 * Lets the user search local cities by name and returns the tapped one to the caller. Each edit of
 * the search box calls searchCity, which replaces cityData and builds a fresh adapter from its
 * names in the same order. Because of that, a list position indexes straight into cityData when
 * onItemClick sends the result back.
 */
package com.mimevio.activity.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.mimevio.bean.area.CityBean;
import com.mimevio.dese.R;
import com.mimevio.provider.enginner.NewCityEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索本地城市：输入时列出名字含输入文字的城市，点一个返回 "resultObject"（CityBean）
 */
public class SearchCityActivity extends Activity implements AdapterView.OnItemClickListener {

	private EditText searchText;
	private ListView listView;
	/**
	 * Starts empty and is replaced, not changed in place, on every search; it must stay in step
	 * with the adapter on screen.
	 */
	private List<CityBean> cityData = new ArrayList<CityBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_city_layout);
		searchText = (EditText) findViewById(R.id.searchText);
		listView = (ListView) findViewById(R.id.cityList);
		listView.setOnItemClickListener(this);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				searchCity(s.toString().trim());
			}
		});
	}

	private void searchCity(String text) {
		// Trimmed empty text clears the list without querying NewCityEngine.
		cityData = text.length() == 0 ? new ArrayList<CityBean>() : NewCityEngine.quaryCityByName(this, text);
		List<String> names = new ArrayList<String>();
		for (CityBean it : cityData) {
			names.add(it.getCityName());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.area_item_layout, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The position maps into cityData because the adapter was built from this same list.
		intent.putExtra("resultObject", cityData.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}
}
