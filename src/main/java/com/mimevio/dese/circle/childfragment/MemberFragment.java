/*
 * Shows the members of one circle, taken from the fragment arguments, and lets the user search
 * them or open the invite screen. onCreateView reads the arguments, wires the views and asks
 * NetService for the member list, passing the shared handler as the reply target. Typing in the
 * search box sends a new full-list or search request on each text change. The handler turns
 * replies with codes 14 and 15 into list rows via initResponseDatas, which builds a fresh
 * CircleMemberAdapter each time. It also refreshes that adapter after replies with codes 304 and
 * 305.
 */
package com.mimevio.dese.circle.childfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleMemberDetail;
import com.mimevio.dese.circle.CircleCodeActivity;
import com.mimevio.dese.circle.adapter.CircleMemberAdapter;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.widget.modifyview.CircularImage;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.AttachUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends Fragment {
    private boolean nodataFlag = false;
    private String editFlag;
    private Activity activity;
    /**
     * Read from the "id" argument and sent with every member request, with the invite intent and
     * to each new adapter.
     */
    private int circleId;
    private Bundle bundle;
    private CircularImage shareToFriend;
    private String circleType,circleName, circleLog,searchCircle;

    /**
     * Replaced on each parse of a reply record; it is null when Gson returns null.
     */
    private List<CircleMemberDetail> memberList;
    private TextView memberCount;
    private CircleMemberAdapter circleMemberAdapter;
    private View circleMemDatasView;
    /**
     * Set in onAttach, before onCreateView sends any request, so the handler can read it for every
     * reply. Click listeners use the strong activity field instead.
     */
    private WeakReference<Activity> activityWeakReference;
    private ListView memberLst;
    /**
     * Reassigned from NetService.getInstance() before each request rather than fetched once.
     */
    private NetService netService;
    private EditText inputSvContext;
    private View ll_sv;
    private View ll_constact_serach;
    private Button createInviteBtn;
    private ImageView circleMemRole;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        activityWeakReference = new WeakReference<Activity>(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Bundle.getString gives null for a missing key and getInt gives 0, so circleId becomes 0
        // if "id" was not supplied.
        bundle = getArguments();
        editFlag = bundle.getString("edit");
        circleType = bundle.getString("circleType");
        searchCircle=bundle.getString("searchCircle");
        circleId = bundle.getInt("id");
        circleName = bundle.getString("title");
        circleLog = bundle.getString("circleLog");

        View view = inflater.inflate(R.layout.circlemember_layout, container, false);

        memberLst = (ListView) view.findViewById(R.id.memberLst);
        circleMemDatasView = view.findViewById(R.id.circleMemDatasView);
        memberCount = (TextView) view.findViewById(R.id.memberCount);
        shareToFriend = (CircularImage)view.findViewById(R.id.shareToFriend);
        circleMemRole = (ImageView) view.findViewById(R.id.circleMemRole);

        ll_constact_serach = view.findViewById(R.id.ll_constact_serach);
        ll_sv = view.findViewById(R.id.ll_sv);
        inputSvContext = (EditText) view.findViewById(R.id.inputSvContext);
        createInviteBtn= (Button) view.findViewById(R.id.createinvite_btn);

        // Opens CircleCodeActivity with the circle id under the extra key "circleId".
        createInviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, CircleCodeActivity.class);
                intent.putExtra("circleId",circleId);
                activity.startActivity(intent);
            }
        });

        // Swaps the search placeholder for the input row. Nothing in this fragment swaps them
        // back.
        ll_constact_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                ll_constact_serach.setVisibility(View.GONE);
                ll_sv.setVisibility(View.VISIBLE);
            }
        });

        inputSvContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each text change sends one request, so typing "ab" sends a search for "a" and
                // then for "ab". Clearing the box sends a full-list request again.
                if(charSequence.toString().length() == 0){

                    netService = NetService.getInstance();
                    netService.requestSquareMemData(handler, circleId, activity);

                }else {

                    netService = NetService.getInstance();
                    netService.requestSquareSearchMemData(handler, circleId, charSequence.toString(), activity);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        memberLst.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Posts the Boolean from AttachUtil.isAdapterViewAttach on every scroll callback,
                // so EventBus subscribers learn the list's attach state as it moves.
                EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
            }
        });


        // First load of the full member list. Its reply reaches the handler above, which fills the
        // list.
        netService = NetService.getInstance();
        netService.requestSquareMemData(handler, circleId, activity);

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
     * The adapter is handed this handler, so replies 304 and 305 can come from it as well as from
     * NetService. Messages are dropped once the activity behind the weak reference is gone or this
     * fragment is no longer added to it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Activity mActivity = activityWeakReference.get();
            if (mActivity != null && isAdded()) {
                // 如果是获取广场圈号数据返回
                if (msg.what == 14) {
                    // A null reply object means the request produced no response, so only a toast
                    // is shown and the list is left as it was.
                    ResponseBean responseBean = (ResponseBean) msg.obj;
                    if (responseBean == null) {
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.request_faith), Toast.LENGTH_SHORT).show();
                    } else if ("0000".equals(responseBean.getCode())) {
                        // Four record forms count as empty: null, "[]", "[null]" and "". In that
                        // case this branch only toasts and zeroes the count, and it leaves the
                        // list and empty-view visibility unchanged.
                        if (responseBean.getRecord() == null
                                || "[]".equals(responseBean.getRecord())
                                || "[null]".equals(responseBean.getRecord())|| "".equals(responseBean.getRecord())) {
                            Toast.makeText(mActivity,
                                    getResources().getString(R.string.respose_no_datas), Toast.LENGTH_SHORT).show();
                            memberCount.setText("0");

                        } else {
                            initResponseDatas(responseBean.getRecord());
                        }
                    } else {
                        Toast.makeText(mActivity, responseBean.getMsg(),
                                Toast.LENGTH_SHORT).show();
                        // A non-"0000" code shows the server message and also resets the count to
                        // "0".
                        memberCount.setText("0");

                    }
                }
                else if (msg.what == 15) {

                    // Same parsing as code 14, but an empty record hides the list and shows the
                    // empty view without a toast. An error code here toasts without touching the
                    // count.
                    ResponseBean responseBean = (ResponseBean) msg.obj;
                    if (responseBean == null) {
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.request_faith), Toast.LENGTH_SHORT).show();
                    } else if ("0000".equals(responseBean.getCode())) {
                        if (responseBean.getRecord() == null

                                || "[]".equals(responseBean.getRecord())

                                || "[null]".equals(responseBean.getRecord())|| "".equals(responseBean.getRecord())) {
                            memberLst.setVisibility(View.GONE);
                            circleMemDatasView.setVisibility(View.VISIBLE);
                            memberCount.setText("0");

                        } else {
                            initResponseDatas(responseBean.getRecord());
                        }
                    } else {
                        Toast.makeText(mActivity, responseBean.getMsg(),
                                Toast.LENGTH_SHORT).show();
                    }
                }else if (msg.what == 304) {
                    // circleMemberAdapter exists only after a non-empty reply has passed through
                    // initResponseDatas.
                    ResponseBean responses = (ResponseBean) msg.obj;
                    if (responses == null) {
                        Toast.makeText(getActivity(), "设置失败", Toast.LENGTH_SHORT).show();
                    } else if ("0000".equals(responses.getCode())) {
                        // On success the adapter's state is updated and notifyDataSetChanged makes
                        // the visible rows redraw with it.
                        circleMemberAdapter.setDialog1();
                        circleMemberAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(getActivity(), responses.getMsg(), Toast.LENGTH_SHORT)
                                .show();
                    }
                }else if (msg.what == 305) {
                    ResponseBean responses = (ResponseBean) msg.obj;
                    if (responses == null) {
                        Toast.makeText(getActivity(), "设置失败", Toast.LENGTH_SHORT).show();
                    } else if ("0000".equals(responses.getCode())) {
                        // Same flow as code 304, calling setDialog2 instead of setDialog1.
                        circleMemberAdapter.setDialog2();
                        circleMemberAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(getActivity(), responses.getMsg(), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
            // Returning false lets Handler.handleMessage run after this callback. No subclass
            // overrides it here, so that call does nothing.
            return false;
        }
    });

    /**
     * 填充获取到的数据
     */
    private void initResponseDatas(String record){
        // The old adapter is emptied before a new one replaces it. Every reply builds a fresh
        // adapter with the current handler and circle id rather than updating the old one.
        if (circleMemberAdapter != null) {
            circleMemberAdapter.clearDatas();
        }
        Gson gson =new GsonBuilder().create();
        // A record like "[{...},{...}]" parses to two members, so the count shows "2". The record
        // "null" makes Gson return null, which falls through to the empty branch below.
        memberList = gson.fromJson(record, new TypeToken<ArrayList<CircleMemberDetail>>(){}.getType());
        // The adapter gets this handler, so actions in its rows report back through the 304 and
        // 305 branches above.
        circleMemberAdapter = new CircleMemberAdapter(activity, memberList, handler);
        circleMemberAdapter.addCircleId(circleId);
        memberLst.setAdapter(circleMemberAdapter);
        // Both the null list and the zero-size list show the empty view and set the count to "0".
        if (memberList !=null && memberList.size() > 0) {
            memberLst.setVisibility(View.VISIBLE);
            circleMemDatasView.setVisibility(View.GONE);
            memberCount.setText(String.valueOf(memberList.size()));
        }
        else {
            memberLst.setVisibility(View.GONE);
            circleMemDatasView.setVisibility(View.VISIBLE);
            memberCount.setText("0");

        }
    }
}
