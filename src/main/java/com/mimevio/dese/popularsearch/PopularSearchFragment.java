/*
 * Shows a list of popular circles. Each view creation sends one request, and the reply goes to a
 * main-looper handler. The handler hides the loading view, parses the reply through the adapter's
 * static parse, fills the list, and shows the empty-state view when nothing came back. Tapping a
 * row hands the position to the adapter, which checks the user's role before opening a screen. The
 * search bar opens a separate search activity.
 */
package com.mimevio.dese.popularsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mimevio.activity.search.Search4CircleAndTagActivity;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.bean.search.MyCircleGroupBean;
import com.mimevio.dese.R;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.dese.popularsearch.adapter.CircleGroupAdapter;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.widget.loading.LoadingView;

import java.util.List;

/**
 * 搜索页签：热门平方（点开进入平方首页或浏览页），顶部的搜索框进入搜索平方和标签的界面
 */
public class PopularSearchFragment extends Fragment {

	private CircleGroupAdapter adapter;
	private View nodataView;
	private LoadingView loadingView;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Activity activity = getActivity();
			// Ignores replies after the fragment has detached, and ignores any other message code.
			if (activity == null || msg.what != ConstURLLable.LOAD_HOTCIRCLE_DATAS) {
				return;
			}
			loadingView.dismiss();
			// parse already toasts on failure and returns an empty list, so a failed request also
			// ends up showing the empty-state view.
			List<MyCircleGroupBean> circles = CircleGroupAdapter.parse(activity, (ResponseBean) msg.obj);
			adapter.setDatas(circles);
			nodataView.setVisibility(circles.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.popularsearch_layout, container, false);
		nodataView = view.findViewById(R.id.nodatayet);
		loadingView = (LoadingView) view.findViewById(R.id.loading);
		adapter = new CircleGroupAdapter(getActivity());
		ListView listView = (ListView) view.findViewById(R.id.popular_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				adapter.openCircle(position);
			}
		});
		view.findViewById(R.id.popular_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), Search4CircleAndTagActivity.class));
			}
		});
		// A new request is sent each time the view is recreated, not only on the first creation.
		NetService.getInstance().requestHotCircleData(handler, getActivity());
		return view;
	}
}
