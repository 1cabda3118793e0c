/*
 * Shows the edit options for a circle inside CircleJoinedActivity: change the cover, change the
 * name and description, manage members, and leave or dissolve the circle. onCreateView reads the
 * fragment arguments, inflates the layout, hides or relabels rows based on the static
 * CircleJoinedActivity.myRoleId, then wires the clicks through addListener. The cover and info
 * screens are started for a result, and onActivityResult passes their results to the host
 * activity's handler. The exit row opens a confirmation dialog, then calls loseCircle or
 * quitCircle, which give this fragment's handler to NetService. That handler closes the loading
 * dialog and finishes the host when the reply code is "0000". Every getActivity() cast assumes the
 * host is a CircleJoinedActivity.
 */
package com.mimevio.dese.circle.childfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevio.activity.circle.CreateCircleFinshActivity;
import com.mimevio.activity.circle.CreateCircleInfoActivity;
import com.mimevio.activity.search.SearchMemberActivity;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleDetail;
import com.mimevio.dese.circle.CircleJoinedActivity;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.dese.widget.NetLoadingDialog;
import com.mimevio.utils.UserHelper;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 编辑平方
 */
public class OperatorFragment extends Fragment {
    /**
     * Marker images for the three rows; the selected row shows circle_edit_2 and the others
     * circle_edit_1.
     */
    private ImageView editMqPic;
    private ImageView editMqInfo;
    private ImageView editMqMember;
    private LinearLayout mqPicLayout;
    private LinearLayout mqInfoLayout;
    private LinearLayout mqMemberLayout;
    private LinearLayout exitCircle;
    private TextView exitCircleStr;
    /**
     * Row icons; each has a "selected" and an "unselected" drawable that the click handlers swap.
     */
    private ImageView editMqPicIcon;
    private ImageView editMqInfoIcon;
    private ImageView editMqMemberIcon;
    /**
     * Fetched again from the host on each exit click and read again inside the dialog's confirm
     * callback.
     */
    private CircleDetail circleDetailBean;
    private NetService netService;
    private NetLoadingDialog netLoadingDialog;
    /**
     * Set in onCreateView and compared with the circle owner's id to choose between dissolving and
     * leaving.
     */
    private int currUserId;
    private int circleId;
    private String editFlag;
    private String circleType;
    private String searchCircle;
    /**
     * Start as the argument values and are replaced in onActivityResult, so the next edit screen
     * opened gets the latest name and cover value.
     */
    private String circleName;
    private String circleLog;
    /**
     * Set in onAttach; the handler checks it before touching views so it does not keep the
     * activity alive.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Holds the fragment arguments at first, then is replaced by a new extras bundle on each info
     * or member click.
     */
    private Bundle bundle;

    /**
     * Handles replies to the dissolve and leave requests; it is bound to the Looper of the thread
     * that constructs the fragment.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive after the host activity has been collected, or after this
            // fragment has left it, are dropped without touching the views or the loading dialog.
            Activity activity = activityWeakReference.get();
            if (activity != null && isAdded()) {
                // Both message codes are handled the same way: close the loading dialog, show a
                // generic failure toast when no response object arrived, finish the host on code
                // "0000", otherwise show the server's message.
                if (msg.what == 24) {
                    netLoadingDialog.cancel();
                    ResponseBean responseBean = (ResponseBean) msg.obj;
                    // A null obj is treated as a failed request and shows the request_faith
                    // string.
                    if (responseBean == null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.request_faith), Toast.LENGTH_SHORT).show();

                    } else {
                        String code = responseBean.getCode();
                        // Finishing the host removes the circle screen after the request succeeds.
                        if ("0000".equals(code)) {
                            getActivity().finish();
                        } else {
                            Toast.makeText(getActivity(), responseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (msg.what == 23) {
                    netLoadingDialog.cancel();
                    ResponseBean responseBean = (ResponseBean) msg.obj;
                    if (responseBean == null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.request_faith), Toast.LENGTH_SHORT).show();

                    } else {
                        String code = responseBean.getCode();
                        if ("0000".equals(code)) {
                            getActivity().finish();
                        } else {
                            Toast.makeText(getActivity(), responseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            // Returning false also lets Handler run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A weak reference keeps the long-lived handler from holding the activity strongly.
        activityWeakReference = new WeakReference<Activity>(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new loading dialog for each created view; loseCircle and quitCircle show it and the
        // handler cancels it.
        netLoadingDialog = new NetLoadingDialog(getActivity());
        // The fragment must be created with arguments; if there are none, bundle is null and the
        // reads below throw.
        bundle = getArguments();
        //获取bundle中的参数集
        editFlag = bundle.getString("edit");
        circleType = bundle.getString("circleType");
        searchCircle = bundle.getString("searchCircle");
        // getInt gives 0 when "id" is missing, so requests would be sent for circle 0.
        circleId = bundle.getInt("id");
        circleName = bundle.getString("title");
        circleLog = bundle.getString("circleLog");

        View view = inflater.inflate(R.layout.edit_circle_layout, container, false);
        editMqPic = (ImageView) view.findViewById(R.id.editMqPic);
        editMqInfo = (ImageView) view.findViewById(R.id.editMqInfo);
        editMqMember = (ImageView) view.findViewById(R.id.editMqMember);

        mqPicLayout = (LinearLayout) view.findViewById(R.id.mqPicLayout);
        mqInfoLayout = (LinearLayout) view.findViewById(R.id.mqInfoLayout);
        mqMemberLayout = (LinearLayout) view.findViewById(R.id.mqMemberLayout);
        editMqPicIcon = (ImageView) view.findViewById(R.id.mqPic);
        editMqInfoIcon = (ImageView) view.findViewById(R.id.mqInfo);
        editMqMemberIcon = (ImageView) view.findViewById(R.id.mqMember);
        exitCircle = (LinearLayout) view.findViewById(R.id.exitCircle);
        exitCircleStr = (TextView) view.findViewById(R.id.exitCircleStr);

        //角色为3时隐藏封面、详情、成员的修改入口
        if (CircleJoinedActivity.myRoleId == 3) {
            mqPicLayout.setVisibility(View.GONE);
            mqInfoLayout.setVisibility(View.GONE);
            mqMemberLayout.setVisibility(View.GONE);
            exitCircleStr.setText("退出平方");
        } else {
            editMqPic.setImageResource(R.drawable.circle_edit_2);
            editMqPicIcon.setImageResource(R.drawable.circle_man_1);
            mqPicLayout.setEnabled(true);
            mqInfoLayout.setEnabled(true);
            mqMemberLayout.setEnabled(true);
        }
        //获取当前用户的ID
        CircleJoinedActivity activity = (CircleJoinedActivity) getActivity();
        currUserId = Integer.valueOf(UserHelper.getUserId(activity));
        // Role 1 changes the exit label to the dissolve text; role 3 set the leave text above;
        // other roles keep the layout's own text.
        if (CircleJoinedActivity.myRoleId == 1){
            exitCircleStr.setText("解散平方");
        }

        //初始化点击事件
        addListener();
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
     * Each of the three rows highlights itself and resets the other two before opening its screen.
     * Highlighting means the layout_selector background, the circle_edit_2 marker and the icon
     * ending in 1; resetting means bg_search, circle_edit_1 and the icon ending in 2.
     */
    private void addListener() {
        //点击修改平方名称
        mqInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mqPicLayout.setBackgroundResource(R.drawable.bg_search);
                mqInfoLayout.setBackgroundResource(R.drawable.layout_selector);
                mqMemberLayout.setBackgroundResource(R.drawable.bg_search);
                editMqPic.setImageResource(R.drawable.circle_edit_1);
                editMqInfo.setImageResource(R.drawable.circle_edit_2);
                editMqMember.setImageResource(R.drawable.circle_edit_1);
                editMqPicIcon.setImageResource(R.drawable.circle_man_2);
                editMqInfoIcon.setImageResource(R.drawable.circle_man_m1);
                editMqMemberIcon.setImageResource(R.drawable.circle_man_c2);

                // The description and labels come from the host at click time, so they reflect
                // what the host currently holds.
                CircleJoinedActivity activity = (CircleJoinedActivity) getActivity();
                Intent intent = new Intent(activity, CreateCircleFinshActivity.class);
                // The circle id is sent as a string, not an int.
                intent.putExtra("circleId", String.valueOf(circleId));
                intent.putExtra("circleName", circleName);
                intent.putExtra("circleDesc", activity.getCircleDesc());
                //将标签封装到bundle中，传递给CreateCircleFinshActivity
                bundle = new Bundle();
                // The cast requires the host's label collection to be Serializable at runtime, or
                // this click throws ClassCastException.
                bundle.putSerializable("lableDatas", (Serializable) activity.getCircleLabels());
                intent.putExtras(bundle);
                intent.putExtra("edit", "edit");
                // The result comes back to onActivityResult under the Modif_circle request code.
                startActivityForResult(intent, StaticIntegerFlags.Modif_circle.flag);
            }
        });

        //点击修改平方封面
        mqPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mqPicLayout.setBackgroundResource(R.drawable.layout_selector);
                mqInfoLayout.setBackgroundResource(R.drawable.bg_search);
                mqMemberLayout.setBackgroundResource(R.drawable.bg_search);
                editMqPic.setImageResource(R.drawable.circle_edit_2);
                editMqInfo.setImageResource(R.drawable.circle_edit_1);
                editMqMember.setImageResource(R.drawable.circle_edit_1);
                editMqPicIcon.setImageResource(R.drawable.circle_man_1);
                editMqInfoIcon.setImageResource(R.drawable.circle_man_m2);
                editMqMemberIcon.setImageResource(R.drawable.circle_man_c2);

                Intent intent = new Intent(getActivity(), CreateCircleInfoActivity.class);
                intent.putExtra("circleId", String.valueOf(circleId));
                intent.putExtra("circleName", circleName);
                intent.putExtra("circleLog", circleLog);
                intent.putExtra("edit", "edit");
                // The result comes back under the Modif_circleavatar request code, carrying the
                // new title and circleLog.
                startActivityForResult(intent, StaticIntegerFlags.Modif_circleavatar.flag);
            }
        });

        //点击修改平方成员
        mqMemberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mqPicLayout.setBackgroundResource(R.drawable.bg_search);
                mqInfoLayout.setBackgroundResource(R.drawable.bg_search);
                mqMemberLayout.setBackgroundResource(R.drawable.layout_selector);
                editMqPic.setImageResource(R.drawable.circle_edit_1);
                editMqInfo.setImageResource(R.drawable.circle_edit_1);
                editMqMember.setImageResource(R.drawable.circle_edit_2);
                editMqPicIcon.setImageResource(R.drawable.circle_man_2);
                editMqInfoIcon.setImageResource(R.drawable.circle_man_m2);
                editMqMemberIcon.setImageResource(R.drawable.circle_man_c1);
                CircleJoinedActivity activity = (CircleJoinedActivity) getActivity();
                Intent intent = new Intent(activity, SearchMemberActivity.class);
                intent.putExtra("circleId", String.valueOf(circleId));
                intent.putExtra("ownerUserId", activity.getOwnerUserId());
                // The role id goes as an int extra, while the circle id goes as a string.
                intent.putExtra("myRoleID", CircleJoinedActivity.myRoleId);
                //将删除权限封装到bundle中，传递给SearchMemberActivity
                bundle = new Bundle();
                bundle.putSerializable("delPermision", (Serializable) activity.getDelPermision());
                intent.putExtras(bundle);
                intent.putExtra("circleName", circleName);
                intent.putExtra("edit", "edit");
                // Started without a result, so onActivityResult has no branch for member changes.
                startActivity(intent);
            }
        });

        //点击退出或者解散平方
        exitCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleJoinedActivity activity = (CircleJoinedActivity) getActivity();
                // Read at click time so the owner check uses the host's current detail; if the
                // host has not loaded it yet, the call below throws.
                circleDetailBean = activity.getCircleDetailBean();
                String tips;
                // For example, if the owner id is 42 and currUserId is 42, the dissolve tip is
                // shown and confirming calls loseCircle; any other user id shows the leave tip and
                // calls quitCircle.
                if (circleDetailBean.getOwnerUserId() == currUserId) {
                    tips = getResources().getString(R.string.lose_q_tip);
                } else {
                    tips = getResources().getString(R.string.out_q_tip);
                }
                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                        .content(tips)
                        .positiveText("确定")
                        .negativeText("取消")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // The owner check is repeated here because this callback runs
                                // later, when the user confirms.
                                if (circleDetailBean.getOwnerUserId() == currUserId) {
                                    //解散平方
                                    loseCircle(circleId);
                                } else {
                                    //退出平方
                                    quitCircle(circleId);
                                }
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                            }
                        });
                // Cancelling does nothing beyond the dialog's default dismissal.
                builder.show();
            }
        });
    }

    /**
     * 用户解散平方
     */
    private void loseCircle(int cicleId) {
        // Reads the user id again from UserHelper instead of using currUserId; both come from the
        // same source.
        int userId = Integer.valueOf(UserHelper.getUserId(getActivity()));
        netService = NetService.getInstance();
        // Arguments are passed as circle id, then user id, the reverse of the order in
        // quitCircle's call.
        netService.requestSquareLoseData(handler, cicleId, userId, getActivity());
        // The dialog is shown after the request is sent; only the handler's reply branch cancels
        // it.
        netLoadingDialog.show();
    }

    /**
     * 用户退出平方
     */
    private void quitCircle(int cicleId) {
        int userId = Integer.valueOf(UserHelper.getUserId(getActivity()));
        netService = NetService.getInstance();
        // Arguments are passed as user id, then circle id; the reply goes to the same handler as a
        // dissolve reply.
        netService.requestSquareQuitData(handler, userId, cicleId, getActivity());
        netLoadingDialog.show();
    }

    /**
     * 从子界面获取平方名称和封面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used, and data is then assumed to be non-null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == StaticIntegerFlags.Modif_circle.flag) {
                CircleJoinedActivity activity = (CircleJoinedActivity) getActivity();
                // The host reloads the data itself; the new name is kept here for the next edit.
                circleName = data.getStringExtra("title");
                // An empty message with the request code tells the host to refresh; no data
                // travels with it.
                activity.getHandler().sendEmptyMessage(StaticIntegerFlags.Modif_circle.flag);
            } else if (StaticIntegerFlags.Modif_circleavatar.flag == requestCode) {
                circleName = data.getStringExtra("title");
                circleLog = data.getStringExtra("circleLog");
                //通知CircleJoinedActivity对数据进行修改
                CircleJoinedActivity activity = (CircleJoinedActivity) getActivity();
                Handler handler = activity.getHandler();
                Message message = handler.obtainMessage();
                // The whole Intent is sent so the host can read the new title and circleLog from
                // it itself.
                message.obj = data; //Intent
                message.what = StaticIntegerFlags.Modif_circleavatar.flag;
                handler.sendMessage(message);
            }
        }
    }
}
