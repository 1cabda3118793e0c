/*
 * Pages through the dynamics for one tag or topic in a pull-to-refresh list. Refresh resets to
 * page 1, and load-more advances pageIndex before requesting. The handler merges each reply into
 * the shared datas list that the adapter was built on. A failed page moves pageIndex back so the
 * same page is asked for again, and an empty later page sets nodataFlag, which blocks further
 * load-more until the next refresh.
 */
package com.mimevio.dese.populartopics;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimevio.bean.circle.CircleDynBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.dese.search.adapter.CircleInfoAdapter;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.widget.loading.LoadingView;
import com.zfeng.swiperefreshload.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题（标签）页：带这个标签或话题的动态。extra "ringName" 是标签名，或带井号的话题（"#话题#"）
 */
public class PopularTopicActivity extends Activity {

	private String tagName;
	/**
	 * The page the latest request asked for. The handler reads it to decide whether to replace or
	 * append.
	 */
	private int pageIndex = 1;
	/**
	 * Set when a later page comes back empty, and cleared only by refresh.
	 */
	private boolean nodataFlag = false;
	/**
	 * The adapter holds this same list object, so it is only cleared or appended to, never
	 * reassigned.
	 */
	private List<CircleDynBean> datas = new ArrayList<>();
	private CircleInfoAdapter adapter;
	private SwipeRefreshLoadLayout swipeRefresh;
	private View nodataView;
	private LoadingView loadingView;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Ignores other message codes, and ignores replies that arrive after finish().
			if (msg.what != ConstURLLable.SEARCH_DYNAMIC_BY_TAG_ID_CODE || isFinishing()) {
				return;
			}
			loadingView.dismiss();
			// Both indicators are stopped on every reply, so a failure never leaves a spinner
			// running.
			swipeRefresh.setRefreshing(false);
			swipeRefresh.setLoadMore(false);
			ResponseBean response = (ResponseBean) msg.obj;
			// Only pages above 1 roll back. For example, load-more raises 3, the request fails,
			// pageIndex returns to 2, and the next load-more asks for 3 again.
			if ((response == null || !"0000".equals(response.getCode())) && pageIndex > 1) {
				pageIndex--;// 这一页没拿到，下次再要它
			}
			if (response == null) {
				Toast.makeText(PopularTopicActivity.this, R.string.request_faith, Toast.LENGTH_SHORT).show();
			} else if (!"0000".equals(response.getCode())) {
				Toast.makeText(PopularTopicActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
			} else {
				List<CircleDynBean> page = response.getRecord() == null ? null : new Gson().<List<CircleDynBean>>fromJson(
						response.getRecord(), new TypeToken<ArrayList<CircleDynBean>>() {}.getType());
				// Page 1 replaces the list, so a refresh drops older items.
				if (pageIndex == 1) {
					datas.clear();
				}
				if (page == null || page.isEmpty()) {
					// An empty first page shows no toast. The empty-state view below covers that
					// case instead.
					if (pageIndex > 1) {
						nodataFlag = true;
						Toast.makeText(PopularTopicActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
					}
				} else {
					datas.addAll(page);
				}
				adapter.notifyDataSetChanged();
			}
			// Runs after failures too, so a failed first load still shows the empty-state view.
			nodataView.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.populartopic_layout);
		CharSequence ringName = getIntent().getCharSequenceExtra("ringName");
		// Every '#' is stripped, so "#travel#" and "travel" both query "travel". The title always
		// re-adds one pair.
		tagName = String.valueOf(ringName).replace("#", "").trim();
		((TextView) findViewById(R.id.topic_title)).setText("#" + tagName + "#");
		findViewById(R.id.topic_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nodataView = findViewById(R.id.nodatayet);
		loadingView = (LoadingView) findViewById(R.id.loading);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.topic_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new CircleInfoAdapter(this, datas);
		recyclerView.setAdapter(adapter);
		swipeRefresh = (SwipeRefreshLoadLayout) findViewById(R.id.topic_swipe);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing nodataFlag allows load-more again after the list was exhausted.
				pageIndex = 1;
				nodataFlag = false;
				request();
			}
		});
		swipeRefresh.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
			@Override
			public void loadMore() {
				// Once exhausted, load-more just stops its indicator and sends no request.
				if (nodataFlag) {
					swipeRefresh.setLoadMore(false);
				} else {
					pageIndex++;
					request();
				}
			}
		});
		// The first load uses page 1, and its reply also dismisses the loading view.
		request();
	}

	private void request() {
		NetService.getInstance().requestDynamicByTagData(handler, tagName, pageIndex, this);
	}
}
