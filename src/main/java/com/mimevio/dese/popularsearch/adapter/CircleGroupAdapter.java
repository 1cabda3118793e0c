/*
 * Lists circles with logo, title, description and up to three preview photos. Opening one is
 * asynchronous. openCircle stores the tapped circle in opening and requests the user's role in it.
 * The handler's reply then starts either the home activity (success code) or the browse activity
 * (any other code), and clears opening. parse is a static helper that turns a list response into
 * beans and toasts on failure, and callers feed its result to setDatas.
 */
package com.mimevio.dese.popularsearch.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimevio.bean.dynamic.HotCircleDynamicBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.bean.search.MyCircleGroupBean;
import com.mimevio.dese.R;
import com.mimevio.dese.circle.CircleBrowseActivity;
import com.mimevio.dese.circle.CircleJoinedActivity;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.UserHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 平方列表（热门平方、搜到的平方）：头像、名称、宣言和几张图片；点开时先问用户在平方中的角色，
 * 是成员进平方首页（CircleJoinedActivity），不是成员进浏览页（CircleBrowseActivity）
 */
public class CircleGroupAdapter extends BaseAdapter {

	/**
	 * Fixed preview slots. Rows never show more photos than this array has entries.
	 */
	private static final int[] PHOTOS = { R.id.circle_item_photo1, R.id.circle_item_photo2, R.id.circle_item_photo3 };

	private final Activity activity;
	private List<MyCircleGroupBean> datas = new ArrayList<>();
	/** 正在查询角色的平方 */
	private MyCircleGroupBean opening;

	/**
	 * The no-looper Handler constructor binds to the constructing thread's looper, so the adapter
	 * must be created on a thread that has one, such as the UI thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// A reply with nothing pending is ignored, which keeps a late or duplicate reply from
			// starting an activity.
			if (msg.what == ConstURLLable.CONST_RoleIdCode && opening != null) {
				ResponseBean response = (ResponseBean) msg.obj;
				if (response == null) {
					Toast.makeText(activity, R.string.request_faith, Toast.LENGTH_SHORT).show();
				} else if ("0000".equals(response.getCode())) {
					activity.startActivity(homeIntent(opening));
				} else {
					activity.startActivity(browseIntent(opening));
				}
				opening = null;
			}
			// Returning false leaves the message to Handler.handleMessage, which does nothing by
			// default.
			return false;
		}
	});

	public CircleGroupAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 应答中的平方列表；请求失败时提示，返回空表
	 */
	public static List<MyCircleGroupBean> parse(Context context, ResponseBean response) {
		// All three failure paths (null response, non-"0000" code, null or unparseable record)
		// return a new empty list, never null.
		if (response == null) {
			Toast.makeText(context, R.string.request_faith, Toast.LENGTH_SHORT).show();
		} else if (!"0000".equals(response.getCode())) {
			Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
		} else if (response.getRecord() != null) {
			List<MyCircleGroupBean> list = new Gson().fromJson(response.getRecord(),
					new TypeToken<ArrayList<MyCircleGroupBean>>() {}.getType());
			if (list != null) {
				return list;
			}
		}
		return new ArrayList<>();
	}

	public void setDatas(List<MyCircleGroupBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * 打开平方：先查角色（消息311）
	 */
	public void openCircle(int position) {
		opening = datas.get(position);
		// Both ids must be decimal integer strings, otherwise parseInt throws before any request
		// is sent.
		NetService.getInstance().requestSquareRoleData(handler, Integer.parseInt(opening.getCircleId()),
				Integer.parseInt(UserHelper.getUserId(activity)), activity);
	}

	private Intent homeIntent(MyCircleGroupBean circle) {
		Intent intent = new Intent(activity, CircleJoinedActivity.class);
		intent.putExtra("id", circle.getCircleId());
		intent.putExtra("title", circle.getCircleTitle());
		intent.putExtra("circleLog", circle.getCircleLog());
		// "1" marks the single circle whose id equals CIRCLE_ID. Every other circle gets "0".
		intent.putExtra("circleType",
				Integer.parseInt(circle.getCircleId()) == StaticIntegerFlags.CIRCLE_ID.flag ? "1" : "0");
		intent.putExtra("searchCircle", "searchCircle");
		return intent;
	}

	private Intent browseIntent(MyCircleGroupBean circle) {
		Intent intent = new Intent(activity, CircleBrowseActivity.class);
		intent.putExtra("id", circle.getCircleId());
		intent.putExtra("backGroundUrl", circle.getCircleBackground());
		intent.putExtra("circleLog", circle.getCircleLog());
		intent.putExtra("circleTitle", circle.getCircleTitle());
		intent.putExtra("circleDesc", circle.getCircleDesc());
		return intent;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public MyCircleGroupBean getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.search_circle_item, parent, false);
		}
		MyCircleGroupBean circle = datas.get(position);
		((TextView) convertView.findViewById(R.id.circle_item_title)).setText(circle.getCircleTitle());
		((TextView) convertView.findViewById(R.id.circle_item_desc)).setText(circle.getCircleDesc());
		ImageView logo = (ImageView) convertView.findViewById(R.id.circle_item_logo);
		if (circle.getCircleLog() == null || "".equals(circle.getCircleLog())) {
			logo.setImageResource(R.drawable.mq_about);
		} else {
			ImageLoader.getInstance().displayImage(circle.getCircleLog(), logo);
		}
		List<HotCircleDynamicBean> photos = circle.getmImgs();
		// Caps the photos at the slot count. For example, 5 photos gives 3 and a null list gives
		// 0, which hides the photo row.
		int count = photos == null ? 0 : Math.min(photos.size(), PHOTOS.length);
		convertView.findViewById(R.id.circle_item_photos).setVisibility(count == 0 ? View.GONE : View.VISIBLE);
		for (int i = 0; i < PHOTOS.length; i++) {
			ImageView photo = (ImageView) convertView.findViewById(PHOTOS[i]);
			// Cleared first so a reused row never shows a previous circle's photo in a slot this
			// circle leaves empty.
			photo.setImageDrawable(null);
			if (i < count) {
				ImageLoader.getInstance().displayImage(photos.get(i).getPhotoUrl(), photo);
			}
		}
		return convertView;
	}
}
