/*
 * Loads pages of dynamics from the MAIN_VIEW_DYNAMIC service and shows them through the grid
 * adapter, tracking which page to ask for next and whether the end has been reached. A refresh
 * resets to page 1 and replaces the list, while a load-more asks for the next page and appends it.
 * Both go through requestNet, whose answer comes back to the handler, which chooses between the
 * grid and the empty view, parses data and ends the swipe layout's spinners. setDatas lets a
 * caller hand over a list already loaded and sets the page index to match its size.
 */
package com.mimevio.dese.trend.childfragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mimevio.activity.personal.yuan.ToastUtil;
import com.mimevio.bean.dynamic.DynamicBean;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.listener.HidingScrollListener;
import com.mimevio.dese.trend.adapter.GridAdapter;
import com.mimevio.request.RequestFromService;
import com.mimevio.utils.Const;
import com.mimevio.utils.UserHelper;
import com.mimevio.widget.loading.LoadingView;
import com.zfeng.swiperefreshload.SwipeRefreshLoadLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows dynamics in a 3-column grid, 20 per page (as the linear fragment pages), with pull-to-refresh
 * and load-more. It can also take a list loaded by the linear fragment.
 */
public class GridFragment extends Fragment {
    private MainActivity activity;
    private String userId;
    private GridAdapter gridAdapter;
    /**
     * Page most recently requested, starting at 1; refresh sets it to 1, load-more raises it
     * before sending and a later page with a non-success code lowers it again.
     */
    private int pageIndex_d = 1;
    private int PAGE_SIZE = 20;
    /**
     * Set when a later page comes back null or empty; while true, load-more sends nothing. Only
     * onMYRefresh clears it.
     */
    private boolean nodataFlag = false;
    private RecyclerView recyclerView;
    private LinearLayout linearLayout;
    private LoadingView loadingView;
    /**
     * The list shown by the adapter; a first page or setDatas replaces it, later pages are
     * appended to it.
     */
    private List<DynamicBean> datas = null;
    public static final String sFragment = "datas";
    private SwipeRefreshLoadLayout swipeRefreshLoadLayout;
    /**
     * Checked by the handler so an answer that arrives after the activity is gone is dropped.
     */
    private WeakReference<MainActivity> mMainActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is cast to MainActivity, so attaching to any other activity throws
        // ClassCastException.
        mMainActivity = new WeakReference<>((MainActivity) activity);
        this.activity = (MainActivity) activity;
        // Read once at attach and sent in the request body.
        userId = UserHelper.getUserId(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trend_gridlayout,container,false);
        swipeRefreshLoadLayout = (SwipeRefreshLoadLayout) view.findViewById(R.id.trend_gridswipe);
        recyclerView = (RecyclerView) view.findViewById(R.id.trend_gridrecycler);
        // Three columns; headers and items each take one cell, since no span size lookup is set.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        linearLayout = (LinearLayout) view.findViewById(R.id.nodatayet);
        loadingView = (LoadingView) view.findViewById(R.id.loading);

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

        swipeRefreshLoadLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Starts on the empty view; the handler or setDatas switches to the list once there is
        // data. Nothing in this view setup sends a request.
        swipeRefreshLoadLayout.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);

        swipeRefreshLoadLayout.setProgressViewOffset(true, 0, 180);


        // A new view starts from an empty list, so data held before is not shown until the next
        // load or setDatas.
        datas = new ArrayList<>();
        gridAdapter = new GridAdapter(activity, datas,false);
        recyclerView.setAdapter(gridAdapter);
        // When the listener reports hide or show, the top bar of the fragment reached through
        // getSquareFragmentFragment().getChildFragment() is slid away or back.
        recyclerView.setOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                activity.getSquareFragmentFragment().getChildFragment().hideRelativeLayout();
            }

            @Override
            public void onShow() {
                activity.getSquareFragmentFragment().getChildFragment().showRelativeLayout();
            }
        });
        // Adds 5 px on the left and bottom of every cell, headers included.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = 5;
                outRect.bottom = 5;
            }
        });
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

    private void requestNet() {
        RequestBean item = new RequestBean();
        try {
            // org.json's put throws JSONException only for a null name or a non-finite number, and
            // neither occurs here.
            item.setData(new JSONObject()
                    .put("pageIndex", pageIndex_d)
                    .put("userId",userId)
                    .put("pageSize",PAGE_SIZE));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        item.setServiceURL(Const.MAIN_VIEW_DYNAMIC);
        // The user id is looked up again at send time, while the body uses the value read at
        // attach.
        item.setUserId(UserHelper.getUserId(activity));
        // The handler acts only on code 55 and reads a ResponseBean, possibly null, from
        // message.obj.
        RequestFromService service = new RequestFromService(handler, item, 55);
        service.execute();
    }

    /**
     * Built in a field initializer, so it uses the looper of the thread that constructs the
     * fragment; returning false in every case lets Handler's own empty handleMessage run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            MainActivity mainActivity = mMainActivity.get();
            if(mainActivity == null){
                return false;
            }
            switch (message.what) {
                case 55:
                    ResponseBean responseBean = (ResponseBean) message.obj;
                    // read before a failed later page steps the index back
                    boolean firstPage = pageIndex_d == 1;
                    // A null response on page 1 shows the empty view; on a later page it marks the
                    // end, keeps the grid and shows a no-more-data toast without stepping the page
                    // back.
                    if (responseBean == null) {
                        if (pageIndex_d == 1) {
                            linearLayout.setVisibility(View.VISIBLE);
                            swipeRefreshLoadLayout.setVisibility(View.GONE);
                        } else {
                            nodataFlag = true;
                            swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
                            linearLayout.setVisibility(View.GONE);
                            Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else if ("0000".equals(responseBean.getCode())) { // 判断是否请求成功
                        try {

                            // Code "0000" is success. A record that is null or the literal "[]"
                            // counts as an empty page and is handled like a null response.
                            if (responseBean.getRecord() != null
                                    && !"[]".equals(responseBean.getRecord())) {
                                swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
                                linearLayout.setVisibility(View.GONE);
                                initResponseDatas(responseBean.getRecord());
                            } else {
                                if (pageIndex_d == 1) {
                                    linearLayout.setVisibility(View.VISIBLE);
                                    swipeRefreshLoadLayout.setVisibility(View.GONE);
                                } else {
                                    nodataFlag = true;
                                    swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
                                    linearLayout.setVisibility(View.GONE);
                                    Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error on a later page keeps the grid and shows the toast but
                            // leaves nodataFlag and the page index unchanged, so the next
                            // load-more asks for the following page.
                            e.printStackTrace();
                            if (pageIndex_d == 1) {
                                linearLayout.setVisibility(View.VISIBLE);
                                swipeRefreshLoadLayout.setVisibility(View.GONE);
                            } else {
                                swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
                                linearLayout.setVisibility(View.GONE);
                                Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    } else if (pageIndex_d == 1) {
                        // 获取数据失败
                        linearLayout.setVisibility(View.VISIBLE);
                        // Any non-success code on page 1 shows the empty view.
                        swipeRefreshLoadLayout.setVisibility(View.GONE);
                    } else {
                        // A later page that failed keeps the grid and is asked for again by the
                        // next load-more.
                        pageIndex_d--;
                    }
                    // The load more is ended after every outcome of this request; a later page's
                    // answer leaves a refresh pulled meanwhile going.
                    if (firstPage) {
                        swipeRefreshLoadLayout.setRefreshing(false);
                    }
                    swipeRefreshLoadLayout.setLoadMore(false);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Page 1 replaces the list with the parsed array, dropping a list handed over by setDatas.
     * Later pages are appended into the current list, which may be the very object passed to
     * setDatas; 20 held plus a full page gives 40 items and 43 adapter positions.
     */
    private void initResponseDatas(String record) throws JSONException {

        Gson gson = new GsonBuilder().create();
        if (pageIndex_d == 1) {
            datas = gson.fromJson(record, new TypeToken<ArrayList<DynamicBean>>() {}.getType());
        } else {
            ArrayList<DynamicBean> tmp = gson.fromJson(record, new TypeToken<ArrayList<DynamicBean>>() {}.getType());
            datas.addAll(tmp);
        }
        refreshUI();
    }

    public void onMYRefresh() {
        // Clears the end flag and restarts at page 1, and the answer replaces the whole list.
        nodataFlag = false;
        pageIndex_d = 1;
        requestNet();
    }

    public void onLoadMore() {
        // Once the end is reached, no request is sent; the toast is shown and the load ended.
        if (nodataFlag) {
            ToastUtil.show(activity, "没有更多数据");
            swipeRefreshLoadLayout.setLoadMore(false);
        } else {
            // Raised before sending, so after page 2 the request asks for 3; a non-success code
            // makes the handler lower it back to 2.
            pageIndex_d++;
            requestNet();
        }
    }

    /**
     * The handler has already hidden the empty view before parsing reaches here; the adapter gets
     * the current list and redraws every row.
     */
    private void refreshUI() {
        swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
        gridAdapter.setDatas(datas);
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Needs this fragment's view, since it touches the swipe layout and adapter made in
     * onCreateView. The empty view is hidden only for a non-empty list; a null list is stored as
     * null, leaves the adapter on its old list and returns a new empty list instead.
     */
    public List<DynamicBean> setDatas(List<DynamicBean> datas) {
        if (datas != null && datas.size() != 0) {
            swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        }
        this.datas = datas;
        if (this.datas == null) {
            return new ArrayList<DynamicBean>();
        } else {
            // The page index becomes the number of pages already held, counting a partial last
            // page. For example, 50 items give 50 / 20 = 2 with remainder 10, so 3. Exactly 40
            // items give 2. The next load-more asks for the page after that.
            if (this.datas.size() == 0) {
                pageIndex_d = 1;
            } else {
                // number of pages already loaded, rounding up a partial last page
                pageIndex_d = ((this.datas.size() / PAGE_SIZE) + (this.datas.size() % PAGE_SIZE == 0 ? 0
                        : 1));
            }
            // The adapter holds this same list object, so later pages appended by
            // initResponseDatas extend it.
            gridAdapter.setDatas(this.datas);
            gridAdapter.notifyDataSetChanged();
        }
        return this.datas;
    }

}
