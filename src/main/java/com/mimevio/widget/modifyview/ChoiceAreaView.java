/*
 * The activity reuses one list for two steps. While provinceBean is null, the list shows
 * provinces, and a tap loads that province's cities into the same list. Once a province is chosen,
 * a tap returns both beans with RESULT_OK and finishes. The back button steps from cities back to
 * provinces, or closes the activity when it is already at provinces.
 */
package com.mimevio.widget.modifyview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevio.bean.area.CityBean;
import com.mimevio.bean.area.ProvinceBean;
import com.mimevio.dese.R;
import com.mimevio.provider.enginner.AreaEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区：先选省，再选该省的市；返回 "provinceBean" 和 "cityBean"
 */
public class ChoiceAreaView extends Activity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private TextView title;
	private List<ProvinceBean> provinceData;
	private List<CityBean> cityData;
	private ProvinceBean provinceBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_area_layout);
		title = (TextView) findViewById(com.example.xhs.R.id.title);
		listView = (ListView) findViewById(R.id.areaList);
		listView.setOnItemClickListener(this);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (provinceBean != null) {
					showProvinces();
				} else {
					finish();
				}
			}
		});
		provinceData = AreaEngine.quaryProvince(this);
		showProvinces();
	}

	private void showProvinces() {
		// Clearing provinceBean is what puts the list back in province mode, since onItemClick and
		// the back button both test it.
		provinceBean = null;
		title.setText(R.string.choice_area_province);
		List<String> names = new ArrayList<String>();
		for (ProvinceBean it : provinceData) {
			names.add(it.getProvinceName());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.area_item_layout, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (provinceBean == null) {
			provinceBean = provinceData.get(position);
			cityData = AreaEngine.quaryCityByProvinceId(this, provinceBean.getProvinceCode());
			title.setText(provinceBean.getProvinceName());
			List<String> names = new ArrayList<String>();
			for (CityBean it : cityData) {
				names.add(it.getCityName());
			}
			listView.setAdapter(new ArrayAdapter<String>(this, R.layout.area_item_layout, names));
		} else {
			Intent intent = new Intent();
			intent.putExtra("provinceBean", provinceBean);
			// position indexes cityData, which was loaded for this provinceBean in the same order
			// as the names shown, so the returned city belongs to the returned province.
			intent.putExtra("cityBean", cityData.get(position));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
