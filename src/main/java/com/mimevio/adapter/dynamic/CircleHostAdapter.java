// Placeholder: filled by the issue "Publishing, part 2: compose a post, choose circles, upload photos, publish".
package com.mimevio.adapter.dynamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mimevio.bean.dynamic.PublishCircleBean;

import java.util.ArrayList;
import java.util.List;

public class CircleHostAdapter extends BaseAdapter {
	public CircleHostAdapter(Context context, List<PublishCircleBean> datas) {
	}

	public List<PublishCircleBean> getSelectHostDatas() {
		return new ArrayList<PublishCircleBean>();
	}

	public void addDefaultSelected(String circleId) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
