/*
 * Backs the profile grid of dynamics. setDatas replaces the whole list from the server's JSON
 * text, and getView shows each dynamic's first photo, plus a badge when it has several. The
 * adapter is also the grid's click listener and opens the tapped dynamic's detail activity.
 * showImage is static and shared with the profile fragment for its avatar and background.
 */
package com.mimevio.dese.personal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleDynamicDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页的动态九宫格：每格是动态的首张图片，多图时显示角标；点击打开动态详情
 */
public class PersonalDynamicAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private final Activity activity;
	private List<CircleDynamicDetail> datas = new ArrayList<CircleDynamicDetail>();

	public PersonalDynamicAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 显示图片，没有地址时显示占位图
	 */
	public static void showImage(String url, ImageView view, int defaultRes) {
		// Covers both null and "". Otherwise the placeholder never shows, and a recycled view
		// would keep its old image.
		if (TextUtils.isEmpty(url)) {
			view.setImageResource(defaultRes);
		} else {
			ImageLoader.getInstance().displayImage(url, view);
		}
	}

	/**
	 * 用服务器返回的动态列表（JSON数组文本）替换当前的动态
	 */
	public void setDatas(String record) {
		// Gson returns null for null or empty text. Mapping that to an empty list keeps getCount
		// and getView from hitting null.
		List<CircleDynamicDetail> list = new Gson().fromJson(record, new TypeToken<ArrayList<CircleDynamicDetail>>() {
		}.getType());
		datas = list == null ? new ArrayList<CircleDynamicDetail>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public CircleDynamicDetail getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled cell when one is given, so every field below must be set on each
		// call.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.dynamic_grid_item, parent, false);
		}
		CircleDynamicDetail item = datas.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.id_item_image);
		// Assumes the photo list is non-null. An empty list gives a null URL, so the placeholder
		// is shown.
		String url = item.getDynamicPhotos().isEmpty() ? null : item.getDynamicPhotos().get(0).getPhotoUrl();
		showImage(url, image, R.drawable.mq_about);
		// Set on every bind, because a reused cell may still show the badge from a multi-photo
		// item.
		convertView.findViewById(R.id.isManyImages).setVisibility(item.getDynamicPhotos().size() > 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, SquareDetailActivity.class);
		// The detail screen receives the id as an int extra.
		intent.putExtra("id", datas.get(position).getDynamicId().intValue());
		activity.startActivity(intent);
	}
}
