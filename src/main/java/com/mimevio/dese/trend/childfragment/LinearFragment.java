/*
 * Shows a paged feed of items in a RecyclerView inside a pull-to-refresh and load-more layout,
 * with an empty view used instead when there is nothing to show. Each trigger sets the page state
 * and then calls requestNet: building the view, a pull-to-refresh (onMYRefresh) and a pull-up
 * (onLoadMore). requestNet's reply comes back to the handler as message 55, and the handler
 * chooses the list, the empty view or a toast. On success, initResponseDatas parses the JSON
 * record into DynamicBean items, appends them to datas and calls refreshUI, which hands datas to
 * the adapter. pageIndex_d, nodataFlag and datas are shared between the triggers and the handler,
 * and onAttach must run before onCreateView because both activity and userId come from it.
 */
package com.mimevio.dese.trend.childfragment;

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

import com.mimevio.bean.dynamic.DynamicBean;
import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.bean.dynamic.DynamicPhotos;
import com.mimevio.bean.dynamic.DynamicPriseBean;
import com.mimevio.bean.dynamic.LightUser;
import com.mimevio.bean.dynamic.PublishUser;
import com.mimevio.bean.dynamic.SyncCircleBean;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.HighLightBean;
import com.mimevio.dese.listener.HidingScrollListener;
import com.mimevio.dese.trend.adapter.TrendLinearAdapter;
import com.mimevio.request.RequestFromService;
import com.mimevio.utils.Const;
import com.mimevio.utils.UserHelper;
import com.mimevio.widget.loading.LoadingView;
import com.zfeng.swiperefreshload.SwipeRefreshLoadLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be attached to a MainActivity, because onAttach casts the activity it receives. The adapter
 * survives a rebuilt view, but each new view fetches page 1 again.
 */
public class LinearFragment extends Fragment {
    private TrendLinearAdapter linearAdapter = null;
    private List<DynamicBean> datas = null;
    private MainActivity activity;
    private SwipeRefreshLoadLayout swipeRefreshLoadLayout;
    private RecyclerView recyclerView;
    /**
     * One-based page number sent to the server. onLoadMore raises it, and onMYRefresh and
     * onCreateView reset it to 1.
     */
    private int pageIndex_d = 1;
    /**
     * Number of items asked for per page, sent as pageSize in requestNet.
     */
    private int PAGE_SIZE = 20;
    /**
     * Set once a later page comes back null or empty. While it is true, onLoadMore sends nothing
     * and only closes the load-more indicator. Only onMYRefresh and onCreateView clear it.
     */
    private boolean nodataFlag = false;
    private String userId;
    private LinearLayout linearLayout;
    /**
     * The handler checks this weak reference before touching views, so a reply that arrives after
     * the activity has been collected is dropped. The activity field is a strong reference to the
     * same object and is used everywhere else.
     */
    private WeakReference<MainActivity> mMainActivity;
    /**
     * Built without a Looper, so replies are handled on the thread that creates the fragment.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            MainActivity mainActivity = mMainActivity.get();
            if (mainActivity != null) {
                // Only what 55 is handled, the code requestNet passes to RequestFromService; any
                // other message is ignored and leaves the indicators untouched.
                switch (msg.what) {
                    case 55: {
                        loadingView.dismiss();
                        ResponseBean data = (ResponseBean) msg.obj;
                        // A null reply is treated as no data. On page 1 the empty view replaces
                        // the list. On a later page the list stays, a toast is shown, nodataFlag
                        // stops further load-more, and the raised page index is kept.
                        if (data == null) {
                            if (pageIndex_d == 1) {
                                linearLayout.setVisibility(View.VISIBLE);
                                swipeRefreshLoadLayout.setVisibility(View.GONE);
                            } else {
                                nodataFlag = true;
                                swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
                                linearLayout.setVisibility(View.GONE);
                                Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // "0000" is the only reply code treated as success; every other code
                            // falls to the page-1 or step-back branches below.
                            if ("0000".equals(data.getCode())) {
                                try {
                                    // An absent or "[]" record is handled like a null reply. For
                                    // example, if page 3 comes back as "[]", nodataFlag is set and
                                    // the next pull-up sends no request.
                                    if (data.getRecord() == null || "[]".equals(data.getRecord())) {
                                        if (pageIndex_d == 1) {
                                            linearLayout.setVisibility(View.VISIBLE);
                                            swipeRefreshLoadLayout.setVisibility(View.GONE);
                                        } else {
                                            nodataFlag = true;
                                            swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
                                            linearLayout.setVisibility(View.GONE);
                                            Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
                                        linearLayout.setVisibility(View.GONE);
                                        // Parses the record, appends it to datas and calls
                                        // refreshUI. A parse failure jumps to the catch below.
                                        initResponseDatas(data.getRecord());
                                    }
                                } catch (JSONException | NumberFormatException e) {
                                    e.printStackTrace();
                                    if (pageIndex_d == 1) {
                                        linearLayout.setVisibility(View.VISIBLE);
                                        swipeRefreshLoadLayout.setVisibility(View.GONE);
                                    } else {
                                        swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
                                        linearLayout.setVisibility(View.GONE);
                                        Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else if (pageIndex_d == 1) {
                                linearLayout.setVisibility(View.VISIBLE);
                                swipeRefreshLoadLayout.setVisibility(View.GONE);
                            } else {
                                // A later page that failed keeps the list and is asked for again
                                // by the next load-more.
                                pageIndex_d = pageIndex_d - 1;
                            }
                        }
                        // Every path through case 55 ends here, so both the pull-to-refresh
                        // spinner and the load-more indicator close whatever the reply was.
                        swipeRefreshLoadLayout.setRefreshing(false);
                        swipeRefreshLoadLayout.setLoadMore(false);
                        break;
                    }
                }

            }
            return false;
        }
    });
    private LoadingView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMainActivity = new WeakReference<MainActivity>((MainActivity) activity);
        this.activity = (MainActivity) activity;
        // userId is read once here and goes into the request body. requestNet reads the id again
        // separately for the RequestBean's own user id.
        userId = UserHelper.getUserId(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trend_linearlayout, container, false);
        swipeRefreshLoadLayout = (SwipeRefreshLoadLayout) view.findViewById(R.id.trend_swipe);
        recyclerView = (RecyclerView) view.findViewById(R.id.trend_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // A new view of this fragment shows the adapter made for an earlier one.
        if (linearAdapter != null) {
            recyclerView.setAdapter(linearAdapter);
        }
        linearLayout = (LinearLayout) view.findViewById(R.id.nodatayet);
        loadingView = (LoadingView) view.findViewById(R.id.loading);
        swipeRefreshLoadLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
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
        // The list and the empty view both stay hidden until the first reply decides which one to
        // show. The handler dismisses loadingView.
        swipeRefreshLoadLayout.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
        swipeRefreshLoadLayout.setProgressViewOffset(true, 0, 180);
        // Scroll direction is forwarded to the child fragment of the activity's square fragment,
        // which hides or shows its relative layout. The calls go through the activity field on
        // each scroll, so they rely on the fragment still being attached.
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

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets the same bottom gap and no other offset. The gap is read from an
                // integer resource each time offsets are computed.
                outRect.bottom = activity.getResources().getInteger(R.integer.recycler_top);
            }
        });
        // Each new view starts again from page 1 with an empty list and load-more enabled.
        pageIndex_d = 1;
        nodataFlag = false;
        datas = new ArrayList<>();
        // Fetches page 1. If the adapter was kept from an earlier view, it still holds its old
        // list until refreshUI passes it the new one.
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


    private void requestNet() {
        RequestBean item = new RequestBean();
        try {
            // The body carries pageIndex, userId and pageSize. If building it throws, the
            // exception is only printed and the request is still sent.
            item.setData(new JSONObject().put("pageIndex", pageIndex_d).put("userId", userId).put("pageSize", PAGE_SIZE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        item.setServiceURL(Const.MAIN_VIEW_DYNAMIC);
        item.setUserId(UserHelper.getUserId(activity));
        // The 55 here must match the case the handler switches on, so the two have to change
        // together.
        RequestFromService service = new RequestFromService(handler, item, 55);
        service.execute();
    }
    /**
     * Parses one page of feed items and appends them to datas. A missing key throws JSONException,
     * and a number that does not parse NumberFormatException, out of this method. The handler
     * then shows its error state and refreshUI is skipped, but items appended before the failure
     * stay in datas.
     */
    private void initResponseDatas(String record) throws JSONException {
        // An empty record skips parsing but still reaches refreshUI, so the adapter is refreshed
        // with datas unchanged.
        if (!TextUtils.isEmpty(record)) {
            DynamicBean item = null;
            JSONArray jsonArray = new JSONArray(record);
            if (jsonArray.length() > 0) {
                // Each array element becomes one DynamicBean, appended to datas in server order at
                // the end of the loop body.
                for (int i = 0, j = jsonArray.length(); i < j; i++) {
                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                    item = new DynamicBean();
                    String publishUser = jsonItem.getString("publishUser");
                    // org.json's getString turns a JSON null into the string "null", which is why
                    // these fields are compared with "null" rather than checked for null. A userId
                    // that is not an integer throws NumberFormatException out of the method.
                    if (!"null".equals(publishUser)) {
                        PublishUser pUser = new PublishUser();
                        JSONObject pJson = new JSONObject(publishUser);
                        pUser.setUserAlias(pJson.getString("userAlias"));
                        pUser.setUserId(Integer.parseInt(pJson.getString("userId")));
                        pUser.setImgUrl(pJson.getString("imgUrl"));
                        item.setPublishUser(pUser);
                    }
                    String dynamicPhotos = jsonItem.getString("dynamicPhotos");
                    // The whole list is kept as dynamicPhotos, and only the first photo's URL and
                    // name are copied to the outside-image fields.
                    if (!TextUtils.isEmpty(dynamicPhotos)) {
                        JSONArray photoesArray = new JSONArray(dynamicPhotos);
                        if (photoesArray.length() > 0) {
                            List<DynamicPhotos> photoDatas = new ArrayList<>();
                            for (int k = 0, l = photoesArray.length(); k < l; k++) {
                                JSONObject photoItem = photoesArray.getJSONObject(k);
                                DynamicPhotos photoBean = new DynamicPhotos();
                                photoBean.setId(photoItem.getString("id"));
                                photoBean.setPhotoUrl(photoItem.getString("photoUrl"));
                                photoDatas.add(photoBean);
                            }
                            item.setDynamicPhotos(photoDatas);
                            if (photoDatas.size() > 0) {
                                String imageURL = photoDatas.get(0).getPhotoUrl();
                                String imageName = photoDatas.get(0).getPhotoName();
                                item.setOutSideImageName(imageName);
                                item.setOutSideImageURL(imageURL);
                            }
                        }
                    }
                    item.setSyncCircleCount(jsonItem.getString("syncCircleCount"));
                    item.setCommentCount(jsonItem.getString("commentCount"));
                    // createTime must be readable as a long. Otherwise getLong throws
                    // JSONException and the rest of the page is abandoned.
                    item.setCreateTime(jsonItem.getLong("createTime"));
                    item.setContent(jsonItem.getString("content"));
                    item.setLocation(jsonItem.getString("location"));
                    item.setDynamicId(jsonItem.getString("dynamicId"));
                    item.setPraiseCount(jsonItem.getString("praiseCount"));
                    String praises = jsonItem.getString("praises");
                    // Praises are parsed only when the string is non-empty and not "[null]", "[]"
                    // or "null"; otherwise prisePersons is never set on the item.
                    if (!TextUtils.isEmpty(praises) && !"[null]".equals(praises) && !"[]".equals(praises) && !"null".equals(praises)) {
                        JSONArray praisesArray = new JSONArray(praises);
                        if (praisesArray.length() > 0) {
                            List<DynamicPriseBean> prisePersons = new ArrayList<>();
                            for (int q = 0, w = praisesArray.length(); q < w; q++) {
                                JSONObject praiseJson = praisesArray.getJSONObject(q);
                                // Praise entries with an empty, null or "[null]" replyUser are
                                // skipped, so prisePersons can be shorter than the array, or empty.
                                if (!TextUtils.isEmpty(praiseJson.getString("replyUser")) && !"null".equals(praiseJson.getString("replyUser")) && !"[null]".equals(praiseJson.getString("replyUser"))) {
                                    JSONObject priserJson = new JSONObject(praiseJson.getString("replyUser"));
                                    DynamicPriseBean dItem = new DynamicPriseBean();
                                    dItem.setUserAlias(priserJson.getString("userAlias"));
                                    dItem.setUserId(priserJson.getString("userId"));
                                    dItem.setReplyType(praiseJson.getString("replyType"));
                                    prisePersons.add(dItem);
                                }
                            }
                            item.setPrisePersons(prisePersons);
                        }
                    }

                    // Tags have their own catch, so a missing tags key or a bad coordinate drops
                    // only this item's labels. Because setLables runs after the loop, one bad tag
                    // drops all of them. For example, a locationX of "abc" makes parseDouble
                    // throw, and the item is kept with no labels.
                    try {
                        String tags = jsonItem.getString("tags");
                        if (!TextUtils.isEmpty(tags) && !"[]".equals(tags) && !"[null]".equals(tags)) {
                            List<DynamicLableBean> lables = new ArrayList<>();
                            JSONArray tagsArray = new JSONArray(tags);
                            if (tagsArray.length() > 0) {
                                for (int ii = 0, jj = tagsArray.length(); ii < jj; ii++) {
                                    JSONObject jsonTagItem = tagsArray.getJSONObject(ii);
                                    DynamicLableBean itemlaben = new DynamicLableBean();
                                    itemlaben.setId(jsonTagItem.getString("id"));
                                    itemlaben.setLeft(Double.parseDouble(jsonTagItem.getString("locationX")));
                                    itemlaben.setName(jsonTagItem.getString("tagName"));
                                    itemlaben.setTop(Double.parseDouble(jsonTagItem.getString("locationY")));
                                    lables.add(itemlaben);
                                }
                                item.setLables(lables);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Unlike tags, highlight errors are not caught here. A non-numeric id or
                    // location throws out of the method, and the handler shows its error state.
                    String highlight = jsonItem.getString("highlight");
                    if (!"null".equals(highlight)) {
                        HighLightBean hLightBean = new HighLightBean();
                        JSONObject hJson = new JSONObject(highlight);
                        String lightUserJson = hJson.getString("lightUser");
                        // A highlight whose lightUser is null still gets its id, location and
                        // texts; only the light user is left unset.
                        if(!"null".equals(lightUserJson)){
                            LightUser lightUser = new LightUser();
                            JSONObject lUser = new JSONObject(lightUserJson);
                            lightUser.setUserId(lUser.getString("userId"));
                            lightUser.setImgUrl(lUser.getString("imgUrl"));
                            lightUser.setUserAlias(lUser.getString("userAlias"));
                            hLightBean.setLightUser(lightUser);
                        }
                        hLightBean.setId(Integer.parseInt(hJson.getString("id")));
                        hLightBean.setLocationX(Float.parseFloat(hJson.getString("locationX")));
                        hLightBean.setHighlight(hJson.getString("highlight"));
                        hLightBean.setDamaName(hJson.getString("highlightResult"));
                        hLightBean.setLocationY(Float.parseFloat(hJson.getString("locationY")));
                        item.setHighlight(hLightBean);
                    }
                    String syncCircles = jsonItem.getString("syncCircles");
                    // Uses the same four-way filter as praises; circles are set only when the
                    // array has at least one entry.
                    if (!TextUtils.isEmpty(syncCircles) && !"[null]".equals(syncCircles) && !"[]".equals(syncCircles) && !"null".equals(syncCircles)) {
                        JSONArray circlesArray = new JSONArray(syncCircles);
                        if (circlesArray.length() > 0) {
                            List<SyncCircleBean> circles = new ArrayList<>();
                            for (int q = 0, w = circlesArray.length(); q < w; q++) {
                                JSONObject circleJson = circlesArray.getJSONObject(q);
                                SyncCircleBean circle = new SyncCircleBean();
                                circle.setCircleName(circleJson.getString("circleName"));
                                circle.setId(circleJson.getString("id"));
                                circle.setLogoPhotoUrl(circleJson.getString("logoPhotoUrl"));
                                circles.add(circle);
                            }
                            item.setSyncCircles(circles);
                        }
                    }
                    // The item is added only after every field above has parsed. A failure
                    // therefore leaves the page's earlier items in datas, but not this one.
                    datas.add(item);
                }
            }
        }
        // Runs once per page, after all of the page's items have been appended.
        refreshUI();
    }

    /**
     * Starts again from page 1 with a new empty list and load-more enabled. The old rows stay on
     * screen until the reply reaches refreshUI.
     */
    public void onMYRefresh() {
        nodataFlag = false;
        pageIndex_d = 1;
        datas = new ArrayList<>();
        requestNet();
    }

    /**
     * The page index is raised before the request; the handler steps it back when the server
     * answers a later page with a failure code, so the next load-more asks for that page again.
     */
    public void onLoadMore() {
        // The page is raised before the request is sent, so a reply for page 2 finds pageIndex_d
        // already at 2 when the handler checks it.
        if (!nodataFlag) {
            pageIndex_d = pageIndex_d + 1;
            requestNet();
        } else {
            // Closes the indicator at once, because no reply will come to close it.
            swipeRefreshLoadLayout.setLoadMore(false);
        }
    }

    /**
     * Runs only after a successful parse. The first call creates the adapter with datas and
     * attaches it; later calls hand it the current datas, which is a new list after a refresh, and
     * then redraw every row.
     */
    private void refreshUI() {
        swipeRefreshLoadLayout.setVisibility(View.VISIBLE);
        if (linearAdapter == null) {
            // The adapter receives the datas list itself. Later appends to that list show up on
            // the next notifyDataSetChanged until a refresh replaces datas.
            linearAdapter = new TrendLinearAdapter(activity, datas, TrendLinearAdapter.ChangeBg, true);
            recyclerView.setAdapter(linearAdapter);
        } else {
            linearAdapter.setDatas(datas);
        }
        linearAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list the adapter shows, so callers see later appends. Before the first
     * onCreateView, datas is null and a new empty list is returned instead.
     */
    public List<DynamicBean> getDatas() {
        return datas == null ? new ArrayList<DynamicBean>() : datas;
    }
}
