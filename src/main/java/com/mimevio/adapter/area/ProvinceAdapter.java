/*
 * Sorts city names into groups with AssortPinyinList and serves them to an ExpandableListView.
 * Groups are the keys of its hash list, and children are the names under each key. Counts and
 * items are read from assort on every call, and getAssort hands out that same instance.
 */
package com.mimevio.adapter.area;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mimevio.activity.area.assort.AssortPinyinList;
import com.mimevio.dese.R;

import java.util.List;

/**
 * 城市列表：组为拼音首字母，组内为城市名
 */
public class ProvinceAdapter extends BaseExpandableListAdapter {

	private Context context;
	private AssortPinyinList assort = new AssortPinyinList();

	public ProvinceAdapter(Context context, List<String> cityNames) {
		this.context = context;
		// Names are added only in the constructor, so the grouping is fixed for the life of this
		// adapter.
		for (String name : cityNames) {
			assort.add(name);
		}
	}

	public AssortPinyinList getAssort() {
		return assort;
	}

	@Override
	public int getGroupCount() {
		return assort.getHashList().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return assort.getHashList().getValues(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return assort.getHashList().getKey(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return assort.getHashList().getValues(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions. hasStableIds can return true because the grouping is built once
		// and never changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Both the group and child layouts must have a TextView root, because their views are
			// cast directly.
			convertView = View.inflate(context, R.layout.city_group_item_layout, null);
		}
		((TextView) convertView).setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.area_item_layout, null);
		}
		((TextView) convertView).setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
