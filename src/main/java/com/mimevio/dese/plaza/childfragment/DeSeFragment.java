/*
 * Shows a paged list of CircleDynamicDetail items in a RecyclerView inside a pull-to-refresh and
 * load-more layout, switching between that list and a no-data view. onCreateView either reuses a
 * non-empty list already loaded by the host MainActivity or asks NetService for page 1.
 * Pull-to-refresh resets pageIndex_dese to 1, and load-more raises it before calling requestNet.
 * NetService answers through handler with the LOAD_DESE_DATAS code, and the handler uses the
 * response and page number to decide whether initDeseDatas parses the JSON record, whether the
 * empty view shows and whether nodataFlag stops further load-more. The page index, nodataFlag and
 * the item list are fields shared by all of these steps.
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
import com.mimevio.dese.plaza.adapter.PlazaAdapter;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.UserHelper;
import com.mimevio.widget.loading.LoadingView;
import com.zfeng.swiperefreshload.SwipeRefreshLoadLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DeSeFragment extends Fragment {


	private RecyclerView recyclerView;
	private PlazaAdapter deSeAdapter;
	private List<CircleDynamicDetail> dynamicDatas;
	/**
	 * Set by refreshDeseUI: true when the whole list, not just the last page, holds fewer than
	 * SQUARE_PAGE_SIZE items.
	 */
	private boolean listfull_dese;
	/**
	 * Page to ask for next; 1 means the response replaces the list, and higher pages append to it.
	 */
	private int pageIndex_dese=1;
	/**
	 * Decides whether requestNet sends the user id or the push client id; read on attach and again
	 * on every start.
	 */
	private boolean isAlreadyLogin =false;
	private int SQUARE_PAGE_SIZE  =20;
	private int templeDataSize_dese=1;
	/**
	 * Once true, onLoadMore sends no request and only closes the load-more indicator, until
	 * onMYRefresh clears it.
	 */
	private boolean nodataFlag = false;

	private MainActivity activity;
	private NetService netService;
	/**
	 * Held weakly so the handler can tell whether the host is gone; the handler skips all list
	 * work when get() returns null.
	 */
	private WeakReference<MainActivity> mMainActivity;
	private SwipeRefreshLoadLayout swipeRefreshLoadLayout;
	private LinearLayout noDataView;
	private LoadingView loadingView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must be a MainActivity; any other activity makes these casts throw
		// ClassCastException.
		this.activity=(MainActivity) activity;
		isAlreadyLogin = UserHelper.isUserLogin(activity);
		mMainActivity = new WeakReference<MainActivity>((MainActivity)activity);
		dynamicDatas = new ArrayList<>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.plaza_dese_layout, container, false);
		swipeRefreshLoadLayout = (SwipeRefreshLoadLayout) view.findViewById(R.id.plaza_dese_swipe);
		recyclerView = (RecyclerView) view.findViewById(R.id.plaza_dese_recycler);
		noDataView = (LinearLayout) view.findViewById(R.id.nodatayet);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		loadingView = (LoadingView) view.findViewById(R.id.loading);
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Every item, the first included, gets the same top offset, taken from the
				// recycler_top integer resource.
				outRect.top = activity.getResources().getInteger(R.integer.recycler_top);
			}
		});
		swipeRefreshLoadLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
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
		swipeRefreshLoadLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// The list starts hidden behind the no-data view and is shown only once there are items.
		swipeRefreshLoadLayout.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
		// Reuses items the host already loaded, if there are any; the field then refers to the
		// host's own list, so later appends go into that list too.
		if(activity.getJustForLauncherLoad() != null && activity.getJustForLauncherLoad().getDynamicDatas() != null && activity.getJustForLauncherLoad().getDynamicDatas().size() > 0){
			dynamicDatas =  activity.getJustForLauncherLoad().getDynamicDatas();
			loadingView.dismiss();
			swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
		// A request is sent only when nothing was preloaded; the adapter below is built on
		// whichever list is current, and a page-1 response later gives it a new list through
		// setDatas.
		if (dynamicDatas.size() == 0) {
			requestNet();
		}
		deSeAdapter = new PlazaAdapter(activity, dynamicDatas);
		recyclerView.setAdapter(deSeAdapter);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		isAlreadyLogin = UserHelper.isUserLogin(activity);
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
	public void onMYRefresh() {
		// Drops any pending mRefreshDone post before a new request starts.
		handler.removeCallbacks(mRefreshDone);
		//如果recyclerview滚动到底了，但是数据已请求完，没有更多数据了
		nodataFlag = false;
		// Page 1 makes initDeseDatas replace the list instead of appending to it.
		pageIndex_dese = 1;
		requestNet();
	}
	/**
	 * 加载更多
	 */
	public void onLoadMore() {
		handler.removeCallbacks(mRefreshDone);
		if (!nodataFlag)
		{
			// The page is incremented before the request so the handler sees the page being
			// loaded; a failure code steps it back there.
			pageIndex_dese++;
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
	 * Created along with the fragment, so messages are handled on the looper of the thread that
	 * built it; returning false lets Handler's own handleMessage run afterwards.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			ResponseBean responseBean;
			MainActivity mainActivity = mMainActivity.get();
			// The loading view is dismissed for every message, even when the host activity is
			// already gone.
			loadingView.dismiss();
			if (mainActivity != null) {
				switch (msg.what) {
					case ConstURLLable.LOAD_DESE_DATAS:
						// A null result sets nodataFlag on any page, so load-more stops until the
						// next refresh; the page index is not stepped back here.
						if (msg.obj == null) {
							nodataFlag = true;
							if(pageIndex_dese == 1){
								swipeRefreshLoadLayout.setRefreshing(false);
								swipeRefreshLoadLayout.setVisibility(View.GONE);
								noDataView.setVisibility(View.VISIBLE);
							}else{
								swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
								noDataView.setVisibility(View.GONE);
							}
						} else {
							responseBean = (ResponseBean) msg.obj;
							// Only code "0000" counts as success. Any other code restores
							// visibility according to the page, and steps a later page back so
							// the next load-more asks for it again.
							if ("0000".equals(responseBean.getCode())) {

								try {
									// A null, empty, "[]" or "[null]" record counts as no items:
									// page 1 shows the no-data view, while a later page keeps the
									// list, shows a toast and stops further load-more.
									if(responseBean.getRecord() == null || "[]".equals(responseBean.getRecord()) || "[null]".equals(responseBean.getRecord()) || "".equals(responseBean.getRecord())){
										if(pageIndex_dese == 1){
											swipeRefreshLoadLayout.setVisibility(View.GONE);
											noDataView.setVisibility(View.VISIBLE);
										}else{
											Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show();
											swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
											noDataView.setVisibility(View.GONE);
											nodataFlag = true;
										}
									}else{
										initDeseDatas(responseBean.getRecord());
									}
								} catch (JSONException e) {
									e.printStackTrace();
									if(pageIndex_dese == 1) {
										swipeRefreshLoadLayout.setVisibility(View.GONE);
										noDataView.setVisibility(View.VISIBLE);
									}else{
										swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
										noDataView.setVisibility(View.GONE);
									}
								}
							}else{
								if(pageIndex_dese == 1) {
									swipeRefreshLoadLayout.setVisibility(View.GONE);
									noDataView.setVisibility(View.VISIBLE);
								}else{
									pageIndex_dese--;
									swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
									noDataView.setVisibility(View.GONE);
								}
							}
						}
						// Whichever branch ran, both the refresh and the load-more indicators are
						// closed after a LOAD_DESE_DATAS message.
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
	 * Page 1 discards the old list and takes the parsed one; a later page appends, e.g. 20 held
	 * plus 20 parsed gives 40. A new page-1 list reaches the adapter only through refreshDeseUI.
	 * If the list ends up empty, the views follow the same page rule the handler uses.
	 */
	private void initDeseDatas(String record) throws JSONException{
		if (pageIndex_dese==1) {
			try {
				dynamicDatas = new ArrayList<>();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(record) && !"[]".equals(record)) {

			Gson gson = new GsonBuilder().create();
			if (pageIndex_dese==1) {
				dynamicDatas = gson.fromJson(record, new TypeToken<ArrayList<CircleDynamicDetail>>(){}.getType());
			}else{
				ArrayList<CircleDynamicDetail> tmp = gson.fromJson(record, new TypeToken<ArrayList<CircleDynamicDetail>>(){}.getType());
				dynamicDatas.addAll(tmp);
			}
		}
		if (dynamicDatas.size() > 0) {
			swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			refreshDeseUI(dynamicDatas);
		}else{
			if(pageIndex_dese == 1) {
				swipeRefreshLoadLayout.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}else{
				swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}
		}



	}


	/**
	 * Stores the total size and sets listfull_dese when it is below SQUARE_PAGE_SIZE, e.g. 15
	 * items give true and 20 give false, then hands the list to the adapter and redraws every row.
	 */
	private void refreshDeseUI(List<CircleDynamicDetail> dynamicDatas) {
		templeDataSize_dese = dynamicDatas.size();
		if (templeDataSize_dese<SQUARE_PAGE_SIZE) {
			listfull_dese = true;
		}else {
			listfull_dese = false;
		}
		deSeAdapter.setDatas(dynamicDatas);
		deSeAdapter.notifyDataSetChanged();

	}

	/**
	 * Sends the current pageIndex_dese to NetService, identified by the user id when logged in and
	 * otherwise by the push client id; the reply arrives through handler.
	 */
	private void requestNet(){
		if(!isAlreadyLogin){//未登录
			String pushId = PushManager.getInstance().getClientid(activity);
			netService= NetService.getInstance();
			netService.requestDeseData(handler, pushId, pageIndex_dese,activity);
		}else{//已登录
			netService= NetService.getInstance();
			String userId = UserHelper.getUserId(activity);
			netService.requestDeseData(handler, userId, pageIndex_dese,activity);
		}
	}

}
