/*
 * Turns a list of hot city names into grid cells, using each inflated layout directly as the
 * TextView. The list is held by reference, so changes made to it show up after
 * notifyDataSetChanged.
 */
package com.mimevio.adapter.area;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimevio.dese.R;

import java.util.List;

/**
 * 热门城市的格子
 */
public class HotCityAdapter extends BaseAdapter {

	private List<String> datas;
	private Context context;

	public HotCityAdapter(List<String> datas, Context context) {
		this.datas = datas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public String getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of this layout must be a TextView, because convertView is cast straight to
			// one.
			convertView = View.inflate(context, R.layout.hot_city_item_layout, null);
		}
		((TextView) convertView).setText(datas.get(position));
		return convertView;
	}
}
