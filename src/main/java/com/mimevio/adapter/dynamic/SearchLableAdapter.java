/*
 * Shows a list of DynamicLableBean entries, one row per entry that shows only its name. Callers
 * replace the rows with clearDatas and then addDatas. Neither method refreshes the list, so the
 * caller must call notifyDataSetChanged afterwards. Rows are reused through convertView.
 */
package com.mimevio.adapter.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.dese.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面的结果列表：标签、亮点或地址，每行一个名字
 */
public class SearchLableAdapter extends BaseAdapter {

	private List<DynamicLableBean> datas;
	private LayoutInflater inflater;

	/**
	 * @param datas
	 *            可为 null（空列表）
	 */
	public SearchLableAdapter(List<DynamicLableBean> datas, Context context) {
		// A null argument becomes an empty list, so getCount, clearDatas and addDatas never see
		// null. A non-null list is kept as the same object, so the caller and this adapter share
		// it.
		this.datas = datas == null ? new ArrayList<DynamicLableBean>() : datas;
		inflater = LayoutInflater.from(context);
	}

	public void clearDatas() {
		datas.clear();
	}

	public void addDatas(List<DynamicLableBean> list) {
		// Appends after the current rows; addAll throws NullPointerException when list is null.
		datas.addAll(list);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public DynamicLableBean getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when there is no row to reuse. It passes attachToRoot false because
			// the ListView adds the row itself.
			convertView = inflater.inflate(R.layout.search_lable_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.searchItemName)).setText(datas.get(position).getName());
		return convertView;
	}
}
