/*
 * Shows a paged list of CircleDynamicDetail items through PlazaAdapterForDama, with
 * pull-to-refresh and load-more driven by a SwipeRefreshLoadLayout and a no-data view for empty
 * results. The adapter is built on attach around an empty list, and each onCreateView reads the
 * login state and asks NetService for page 1. Refresh resets pageIndex_dama to 1, load-more raises
 * it before requestNet, and NetService answers through handler with the LOAD_LIGHTER_DATAS code.
 * The handler then parses the record through initDamaDatas or restores the views, stepping a later
 * page back when the response is null or not a success.
 */
package com.mimevio.dese.plaza.childfragment;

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
import com.igexin.sdk.PushManager;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleDynamicDetail;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.dese.plaza.adapter.PlazaAdapterForDama;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.UserHelper;
import com.mimevio.widget.loading.LoadingView;
import com.zfeng.swiperefreshload.SwipeRefreshLoadLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LiangDianFragment extends Fragment {


	private RecyclerView recyclerView;

	/**
	 * Built in onAttach around the first, empty list; page-1 responses later give it a new list
	 * through setDatas.
	 */
	private PlazaAdapterForDama damaAdapter;
	private List<CircleDynamicDetail> dynamicDatas;
	/**
	 * Page to ask for next; 1 replaces the list, and higher pages append to it.
	 */
	private int pageIndex_dama=1;

	/**
	 * Read in each onCreateView; chooses between the user id and the push client id in requestNet.
	 */
	private boolean isAlreadyLogin =false;
	/**
	 * Set only when a later page comes back empty; while it is true, onLoadMore just closes the
	 * load-more indicator.
	 */
	private boolean nodataFlag = false;

	private Activity activity;
	private NetService netService;
	private WeakReference<MainActivity> mMainActivity;
	private SwipeRefreshLoadLayout swipeRefreshLoadLayout;
	private LinearLayout noDataView;

	private LoadingView loadingView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
		// The host must be a MainActivity, otherwise this cast throws ClassCastException; the weak
		// reference lets the handler skip work once the host is gone.
		mMainActivity = new WeakReference<>((MainActivity)activity);
		dynamicDatas = new ArrayList<>();
		damaAdapter = new PlazaAdapterForDama(activity,dynamicDatas);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.plaza_liangdian_layout, container, false);
		loadingView = (LoadingView) view.findViewById(R.id.loading);
		swipeRefreshLoadLayout = (SwipeRefreshLoadLayout) view.findViewById(R.id.plaza_liangdian_swipe);
		recyclerView = (RecyclerView) view.findViewById(R.id.plaza_liangdian_recycler);
		noDataView = (LinearLayout) view.findViewById(R.id.nodatayet);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Every item gets the same top offset, read from the recycler_top integer
				// resource.
				outRect.top = activity.getResources().getInteger(R.integer.recycler_top);
			}
		});
		swipeRefreshLoadLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		swipeRefreshLoadLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onMyRefresh();
			}
		});
		swipeRefreshLoadLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
			@Override
			public void loadMore() {
				onLoadMore();
			}
		});
		// The list stays hidden behind the no-data view until the first page brings items.
		swipeRefreshLoadLayout.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
		recyclerView.setAdapter(damaAdapter);
		// Login state is read only here, so a login change is picked up only when the view is
		// created again.
		isAlreadyLogin = UserHelper.isUserLogin(activity);
		// Each new view starts again from page 1, which replaces the list, with load-more enabled;
		// no preloaded data is used.
		pageIndex_dama = 1;
		nodataFlag = false;
		requestNet();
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


	/**
	 * 刷新
	 */
	public void onMyRefresh() {
		handler.removeCallbacks(mRefreshDone);
		//如果recyclerview滚动到底了，但是数据已请求完，没有更多数据了
		nodataFlag = false;
		// Page 1 makes initDamaDatas replace the list rather than append to it.
		pageIndex_dama = 1;
		requestNet();
	}
	/**
	 * 加载更多
	 */
	public void onLoadMore() {
		// Clears any pending mRefreshDone post before a new load starts.
		handler.removeCallbacks(mRefreshDone);
		// nodataFlag is set only by an empty later page, so a null or failed response does not
		// stop load-more; the handler steps the page back, so that page is asked for again.
		if (!nodataFlag) {
			pageIndex_dama++;
			requestNet();
		} else {
			swipeRefreshLoadLayout.setLoadMore(false);
		}
	}
	private final Runnable mRefreshDone = new Runnable()
	{
		@Override
		public void run()
		{
			swipeRefreshLoadLayout.setRefreshing(false);
		}
	};

	/**
	 * Bound to the looper of the thread that constructs the fragment; returning false lets
	 * Handler's own handleMessage run after this callback.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			ResponseBean responseBean;
			MainActivity mainActivity = mMainActivity.get();
			// Dismissed for every message, before the check that the host still exists.
			loadingView.dismiss();
			if (mainActivity != null) {
				switch (msg.what) {
					case ConstURLLable.LOAD_LIGHTER_DATAS:
						responseBean = (ResponseBean) msg.obj;
						// A null response on page 1 shows the no-data view; on a later page the
						// index goes back by one, e.g. 3 becomes 2, so the next load-more asks for
						// page 3 again.
						if (responseBean == null) {
							if(pageIndex_dama == 1) {
								swipeRefreshLoadLayout.setVisibility(View.GONE);
								noDataView.setVisibility(View.VISIBLE);
							}else{
								pageIndex_dama--;
								swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
								noDataView.setVisibility(View.GONE);
							}
						} else {
							// Only code "0000" counts as success. Any other code restores
							// visibility according to the page, and steps a later page back so
							// the next load-more asks for it again.
							if ("0000".equals(responseBean.getCode())) {
								try {
									// A null, empty, "[]" or "[null]" record counts as no items;
									// on a later page, this branch is the only place where
									// nodataFlag becomes true.
									if(responseBean.getRecord() == null || "[]".equals(responseBean.getRecord()) || "[null]".equals(responseBean.getRecord()) || "".equals(responseBean.getRecord())){
										if(pageIndex_dama == 1){
											swipeRefreshLoadLayout.setVisibility(View.GONE);
											noDataView.setVisibility(View.VISIBLE);
										}else{
											Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show();
											swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
											noDataView.setVisibility(View.GONE);
											nodataFlag = true;
										}
									}else{
										initDamaDatas(responseBean.getRecord());
									}
								} catch (JSONException e) {
									e.printStackTrace();
									if(pageIndex_dama == 1) {
										swipeRefreshLoadLayout.setVisibility(View.GONE);
										noDataView.setVisibility(View.VISIBLE);
									}else{
										swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
										noDataView.setVisibility(View.GONE);
									}
								}
							}else{
								if(pageIndex_dama == 1) {
									swipeRefreshLoadLayout.setVisibility(View.GONE);
									noDataView.setVisibility(View.VISIBLE);
								}else{
									pageIndex_dama--;
									swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
									noDataView.setVisibility(View.GONE);
								}
							}
						}
						// Both indicators are closed after every LOAD_LIGHTER_DATAS message,
						// whichever branch ran.
						swipeRefreshLoadLayout.setRefreshing(false);
						swipeRefreshLoadLayout.setLoadMore(false);
						break;
					default:
						break;
				}
			}
			return false;
		}
	});




	/**
	 * Page 1 discards the old list and takes the parsed one; later pages append, e.g. 20 held plus
	 * 12 parsed gives 32. When the list ends up non-empty it is shown and passed to the adapter;
	 * when it is empty, the views follow the page, as in the handler.
	 */
	private void initDamaDatas(String record) throws JSONException{
		if (pageIndex_dama==1) {
			try {
				dynamicDatas = new ArrayList<>();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(record) && !"[]".equals(record)) {

			Gson gson = new GsonBuilder().create();
			if (pageIndex_dama==1) {
				// Page 1 swaps the list reference, so refreshDamaUI must pass it on or the adapter
				// keeps the old list.
				dynamicDatas = gson.fromJson(record, new TypeToken<ArrayList<CircleDynamicDetail>>(){}.getType());
			}else{
				ArrayList<CircleDynamicDetail> tmp = gson.fromJson(record, new TypeToken<ArrayList<CircleDynamicDetail>>(){}.getType());
				dynamicDatas.addAll(tmp);
			}
		}
		if (dynamicDatas.size() > 0) {
			swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			refreshDamaUI(dynamicDatas);
		}else{
			if(pageIndex_dama == 1) {
				swipeRefreshLoadLayout.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}else{
				swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}
		}



	}


	/**
	 * Hands the current list to the adapter and redraws every row, not only the appended ones.
	 */
	private void refreshDamaUI(List<CircleDynamicDetail> dynamicDatas) {
		damaAdapter.setDatas(dynamicDatas);
		damaAdapter.notifyDataSetChanged();

	}

	/**
	 * Sends pageIndex_dama to NetService, keyed by the user id when logged in and otherwise by the
	 * push client id from PushManager; the reply comes back through handler.
	 */
	private void requestNet(){
		if(!isAlreadyLogin){//未登录
			String pushId = PushManager.getInstance().getClientid(activity);
			netService= NetService.getInstance();
			netService.requestDamaData(handler, pushId, pageIndex_dama,activity);
		}else{//已登录
			netService= NetService.getInstance();
			String userId = UserHelper.getUserId(activity);
			netService.requestDamaData(handler, userId, pageIndex_dama,activity);
		}
	}

}
