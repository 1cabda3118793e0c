/*
 * Holds the user's circles so they can choose where to publish, keeping each circle's selected and
 * host flags on the beans themselves. Tapping a row flips its selected flag and redraws.
 * getSelectHostDatas collects the selected beans in list order. addDefaultSelected marks a given
 * circle as both selected and host.
 */
package com.mimevio.adapter.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevio.bean.dynamic.PublishCircleBean;
import com.mimevio.dese.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布到哪些圈子：我的圈子，每行圈子头像、名字和是否选中，点一行选中或取消。
 * 从圈子里发布时，那个圈子一开始就选中，并且是主圈子。
 */
public class CircleHostAdapter extends BaseAdapter {

	private Context context;
	private List<PublishCircleBean> datas;

	public CircleHostAdapter(Context context, List<PublishCircleBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	/**
	 * @return 选中的圈子
	 */
	public List<PublishCircleBean> getSelectHostDatas() {
		// A new list is built on each call, but the beans in it are the same objects held in
		// datas.
		List<PublishCircleBean> selected = new ArrayList<PublishCircleBean>();
		for (PublishCircleBean circle : datas) {
			if (circle.isSelect()) {
				selected.add(circle);
			}
		}
		return selected;
	}

	/**
	 * 选中动态所在的圈子，作为主圈子
	 */
	public void addDefaultSelected(String circleId) {
		for (PublishCircleBean circle : datas) {
			// Each bean needs a non-null id. Every circle whose id matches is marked, no match
			// changes nothing, and host flags on other circles are not cleared.
			if (circle.getId().equals(circleId)) {
				circle.setSelect(true);
				circle.setHostCircle(true);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public PublishCircleBean getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_host_item, parent, false);
		}
		final PublishCircleBean circle = datas.get(position);
		// The logo is loaded on every bind, because rows are recycled.
		ImageLoader.getInstance().displayImage(circle.getLogoPhotoUrl(), (ImageView) convertView.findViewById(R.id.circleHostLogo));
		((TextView) convertView.findViewById(R.id.circleHostName)).setText(circle.getCircleName());
		((ImageView) convertView.findViewById(R.id.circleHostCheck))
				.setImageResource(circle.isSelect() ? R.drawable.pick_selected : R.drawable.circle_host_unchecked);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle changes only the selected flag, so deselecting the host circle leaves
				// its host flag set.
				circle.setSelect(!circle.isSelect());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
