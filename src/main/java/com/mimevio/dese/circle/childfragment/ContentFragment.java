/*
 * Shows a paged feed of circle dynamics in a RecyclerView inside a layout that supports
 * pull-to-refresh and load-more. onCreateView reads the circle id and flags from the arguments,
 * wires the listeners and calls onMYRefresh, which resets paging to page 1. onLoadMore advances
 * pageIndex unless nodataFlag is set. Both paths go through requestNet, which picks a fromType and
 * asks NetService for the page. The reply arrives on handler, which parses the JSON record with
 * Gson, replaces or extends datas, and switches between the list and the no-data view.
 */
package com.mimevio.dese.circle.childfragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleDynamicDetail;
import com.mimevio.dese.circle.adapter.CircleContentAdapter;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.widget.loading.LoadingView;
import com.zfeng.swiperefreshload.SwipeRefreshLoadLayout;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.AttachUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ContentFragment extends Fragment {

	private List<CircleDynamicDetail> datas;
	private Bundle bundle;
	private String circleType;

	private Activity activity;
	private WeakReference<Activity> activityWeakReference;
	private CircleContentAdapter circleContentAdapte = null;
	private RecyclerView recyclerView;
	// 上拉加载更多
	private SwipeRefreshLoadLayout swipeRefreshLoadLayout;
	private LinearLayout nodataView;// 未有数据时显示
	private LoadingView loadingView;
	private int pageIndex = 1;
	private boolean nodataFlag = false; // 是否已显示无更多数据（用于处理上拉刷新）
	private NetService netService;
	private int circleId;
	private String circleLog;
	private String searchCircle;
	private String circleName;
	private String editFlag;
	/**
	 * Bound to the Looper of the thread that constructs the fragment; it reads the activity
	 * through the weak reference and drops a reply once that activity is gone.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			final Activity activity = activityWeakReference.get();
			if (activity == null) {
				return false;
			}
			switch (msg.what) {

			// Only what == 90 is handled; any other message falls through and returns false.
			case 90:
				loadingView.dismiss();
				ResponseBean data = (ResponseBean) msg.obj;
				// A null reply on page 1 shows the no-data view; on a later page it sets
				// nodataFlag, so further pull-ups are ignored while the loaded list stays visible.
				if (data == null) {
					if (pageIndex == 1) {
						nodataView.setVisibility(View.VISIBLE);
						swipeRefreshLoadLayout.setVisibility(View.GONE);

					} else {
						nodataFlag = true;
						// 存在数据显示
						swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
						nodataView.setVisibility(View.GONE);
						Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show();
					}

				} else {
					// Any code other than "0000" hides the list and shows the no-data view, even
					// on later pages where items are already shown.
					if ("0000".equals(data.getCode())) {
						try {
							// Both null and the literal "[]" count as an empty page.
							if (data.getRecord() != null
									&& !"[]".equals(data.getRecord())) {
								swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
								nodataView.setVisibility(View.GONE);
								// data.getRecord()，这是一个JSON数据串
								initCircleDynDatas(data.getRecord());

							} else {
								if (pageIndex == 1) {
									nodataView.setVisibility(View.VISIBLE);
									swipeRefreshLoadLayout.setVisibility(View.GONE);
								} else {
									nodataFlag = true;
									// 存在数据显示
									swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
									nodataView.setVisibility(View.GONE);
									Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show();
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
							// A parse failure here leaves nodataFlag unchanged and keeps the
							// incremented pageIndex, so the next pull-up requests the page after
							// the failed one.
							if (pageIndex == 1) {
								nodataView.setVisibility(View.VISIBLE);
								swipeRefreshLoadLayout.setVisibility(View.GONE);

							} else {

								swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
								nodataView.setVisibility(View.GONE);
								Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show();
							}

						}

					} else {
						nodataView.setVisibility(View.VISIBLE);
						swipeRefreshLoadLayout.setVisibility(View.GONE);

					}
				}
				// Both spinners stop whatever the outcome, so no branch leaves the layout showing
				// progress.
				swipeRefreshLoadLayout.setRefreshing(false);
				swipeRefreshLoadLayout.setLoadMore(false);
				break;
			}
			return false;
		}
	});

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// handler checks this weak reference; the strong activity field is used for view setup,
		// resources and network calls.
		activityWeakReference = new WeakReference<Activity>(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Arguments are required, because a fragment created without them fails on the first
		// bundle.getString.
		bundle = getArguments();
		editFlag = bundle.getString("edit");
		circleType = bundle.getString("circleType");
		searchCircle = bundle.getString("searchCircle");
		circleId = bundle.getInt("id");
		circleName = bundle.getString("title");
		circleLog = bundle.getString("circleLog");

		View view = inflater.inflate(R.layout.circlecontent_layout, container, false);
		loadingView = (LoadingView) view.findViewById(R.id.loading);
		swipeRefreshLoadLayout = (SwipeRefreshLoadLayout) view.findViewById(R.id.circlecontent_swipe);
		recyclerView = (RecyclerView) view.findViewById(R.id.circlecontent_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		nodataView = (LinearLayout) view.findViewById(R.id.nodatayet);
		swipeRefreshLoadLayout.setOnRefreshListener(new
				SwipeRefreshLoadLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						onMYRefresh();
					}
				});
		swipeRefreshLoadLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
			@Override
			public void loadMore() {
				onLoadMore();
			}
		});
		// Both the list and the no-data view start hidden, and the first reply decides which one
		// to show.
		nodataView.setVisibility(View.GONE);
		swipeRefreshLoadLayout.setVisibility(View.GONE);
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Every item, including the first, gets the same top gap from the recycler_top
				// integer resource.
				outRect.top = activity.getResources().getInteger(R.integer.recycler_top);
			}
		});
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// On every scroll, posts the boolean from AttachUtil.isRecyclerViewAttach to the
				// default EventBus.
				EventBus.getDefault().post(AttachUtil.isRecyclerViewAttach(recyclerView));
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
		});

		// The first page is requested as soon as the view exists.
		onMYRefresh();
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void refreshUI() {
		swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
		// The adapter is created once and later given the current list through setDatas;
		// notifyDataSetChanged runs in both cases.
		if (circleContentAdapte == null) {
			circleContentAdapte = new CircleContentAdapter(activity, datas);
			recyclerView.setAdapter(circleContentAdapte);
		} else {
			circleContentAdapte.setDatas(datas);
		}
		circleContentAdapte.notifyDataSetChanged();
	}

	/**
	 * 重写刷新方法
	 */
	public void onMYRefresh() {
		// Clearing nodataFlag re-enables load-more, and the fresh list means the page-1 reply
		// replaces the old items rather than adding to them.
		nodataFlag = false;
		pageIndex = 1;
		datas = new ArrayList<>();
		requestNet();

	}

	/**
	 * 网络请求
	 */
	public void requestNet() {
		// circleType "1" forces fromType 2 even during a search; otherwise searchCircle equal to
		// "searchCircle" selects 0, and everything else selects 2.
		if (circleType != null && circleType.equals("1")) {
			requestNet(pageIndex, StaticIntegerFlags.PAGE_SIZE_10.flag, circleId, 2);
			return;
		}
		if (searchCircle != null && searchCircle.equals("searchCircle")) {
			requestNet(pageIndex, StaticIntegerFlags.PAGE_SIZE_10.flag, circleId, 0);
		} else {
			requestNet(pageIndex, StaticIntegerFlags.PAGE_SIZE_10.flag, circleId, 2);
		}
	}

	/**
	 * 加载更多
	 */
	public void onLoadMore() {
		// Once a page has come back empty, pull-ups do nothing until onMYRefresh clears the flag.
		if (nodataFlag) {
			// 什么都不做，不再加载
		} else {
			// pageIndex advances before the request, so the reply handler sees the page it asked
			// for when choosing between replace and append.
			pageIndex++;
			requestNet();
		}
	}

	/**
	 * 网络请求
	 * 
	 * @param pageIndex --请求页码
	 * @param pageSize --请求数量
	 * @param circleId
	 * @param fromType
	 */
	private void requestNet(int pageIndex, int pageSize, int circleId, int fromType) {
		netService = NetService.getInstance();
		// handler is passed to NetService, and the reply is consumed in handleMessage.
		netService.requestSquareDataData(
				handler,
				circleId,
				fromType,
				pageIndex,
				activity
		);
	}

	/**
	 * 动态内容
	 * 
	 * @param record
	 */
	private void initCircleDynDatas(String record) throws JSONException {
		// 首先解析
		if (!TextUtils.isEmpty(record) && !"[]".equals(record)) {
			Gson gson = new GsonBuilder().create();
			// Page 1 replaces datas with the parsed array and later pages append to it, so two
			// 10-item pages leave 20 items.
			if (pageIndex == 1) {
				datas = gson.fromJson(record,
						new TypeToken<ArrayList<CircleDynamicDetail>>() {
						}.getType());
			} else {
				ArrayList<CircleDynamicDetail> tmp = gson.fromJson(record,
						new TypeToken<ArrayList<CircleDynamicDetail>>() {
						}.getType());
				datas.addAll(tmp);
			}
		}
		// Runs even when record is empty, which re-shows the list with the current datas.
		refreshUI();
	}

}
