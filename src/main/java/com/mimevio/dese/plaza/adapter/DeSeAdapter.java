/*
 * Binds a list of SquareBean posts to RecyclerView rows and handles the reactions, navigation and
 * sharing started from each row. onBindViewHolder hands each position to the holder's addDetail,
 * which fills the avatar, text, counts, thumbnail and positioned label overlays, then sets every
 * click listener for that item. Whether the reaction panel is open is kept in the shared
 * selectDynamic list, not in the views, because each click ends in notifyDataSetChanged and the
 * rebind redraws the panels from that list. clickPrize sends the chosen reply type on an AsyncTask
 * and, on success, replaces the item's reactor list and count before refreshing again.
 */
package com.mimevio.dese.plaza.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevio.activity.login_register.LoginUserActivity;
import com.mimevio.activity.personal.yuan.OtherActivity;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.bean.dynamic.DynamicPhotos;
import com.mimevio.bean.dynamic.DynamicPriseBean;
import com.mimevio.bean.login.LoginBean;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.bean.square.SquareBean;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.HighLightBean;
import com.mimevio.dese.utils.DisplayUtil;
import com.mimevio.dese.utils.ImagePosition;
import com.mimevio.dese.utils.WidgetUtils;
import com.mimevio.download.AsynImageLoader;
import com.mimevio.service.MQ_Service;
import com.mimevio.service.MQ_ServiceImpl;
import com.mimevio.utils.AppContext;
import com.mimevio.utils.Const;
import com.mimevio.utils.ProgressDialogUtil;
import com.mimevio.utils.TimeUtils;
import com.mimevio.utils.UserHelper;
import com.mimevio.widget.modifyview.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter over a mutable list of posts; the host Activity it keeps is used for
 * inflation, starting other screens, login checks, toasts and sharing.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DeSeAdapter extends RecyclerView.Adapter<DeSeAdapter.DeSeViewHolder> {

    @Override
    public int getItemCount() {
        // Counts whatever list datas points to; the constructor never leaves it null, but setDatas
        // stores its argument unchecked, so a null passed there makes this call throw.
        return datas.size();
    }

    // Kept by reference, so it is the caller's own list when one is passed in; clickPrize writes
    // new reactor lists and counts into its elements.
    private List<SquareBean> datas;
    private Activity activity;
    // Read once at construction; the click handlers re-read it from UserHelper before acting, so a
    // login made while the list is on screen counts on the next tap.
    private boolean isAlreadyLogin = false;
    private LoginBean userInfo;
    private Thread threadWebView;
    // Ids of posts whose reaction panel should be open on the next bind. Inside this class an id
    // is only added right after clear(), so from here it holds at most one id; addDetail reads it
    // to show or hide the panels. It is public, so other code can change it too.
    public List<String> selectDynamic;
    private AsynImageLoader asynImageLoader;

    public DeSeAdapter(Activity activity, List<SquareBean> datas) {
        this.activity = activity;
        this.isAlreadyLogin = UserHelper.isUserLogin(activity);
        selectDynamic = new LinkedList<String>();
        this.userInfo = UserHelper.getLoginUserInfo(activity);
        // A null list becomes a new empty one, so getItemCount and addDetail never see null from
        // the constructor.
        if (datas == null) {
            this.datas = new ArrayList<SquareBean>();
        } else {
            this.datas = datas;
        }
    }

    @Override
    public DeSeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout whatever viewType is; the holder looks up its child views
        // once.
        View view = LayoutInflater.from(activity).inflate(R.layout.square_item_layout, null);
        return new DeSeViewHolder(view);
    }

    private void addTopicClick(String content, WebView webView) {
    }

    @Override
    public void onBindViewHolder(final DeSeViewHolder holder, int position) {
        // All binding is delegated to the holder, which also replaces the row's listeners so they
        // act on this position's item.
        holder.addDetail(position);
    }

    @SuppressLint("NewApi")
    private void clickPrize(final SquareBean detailBean, final String type, final Context activity) {
        RequestBean requestBean = new RequestBean();
        try {
            // getPublishUser() must be non-null, as its user id is read directly. If building the
            // JSON throws, setData is skipped, the exception is only printed and the request is
            // still sent.
            requestBean.setData(new JSONObject().put("dynamicId", detailBean.getDynamicId())
                    .put("replyToUserId", detailBean.getPublishUser().getUserId())
                    .put("replyUserId", UserHelper.getUserId(activity)).put("replyType", type));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The service URL and user id are set after the data; all three must be in place before
        // the task starts at the end of this method.
        requestBean.setServiceURL(Const.Q_DYNIMIC_PRIZE);
        requestBean.setUserId(UserHelper.getUserId(activity));
        // This dialog is closed only in onPostExecute, so every outcome of the task, a null
        // response included, passes through that dismiss.
        ProgressDialogUtil.showPrograssDialog(activity);
        AsyncTask<Void, Void, ResponseBean> praiseTask = new AsyncTask<Void, Void, ResponseBean>() {
            private ResponseBean responseBean;
            // Each task builds its own service instance.
            private MQ_Service mService = new MQ_ServiceImpl();

            @Override
            protected ResponseBean doInBackground(Void... params) {
                try {
                    // Any exception from the request is printed and leaves responseBean null,
                    // which onPostExecute reports with the request-failure toast.
                    responseBean = mService.requestService(requestBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseBean;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ResponseBean data) {
                super.onPostExecute(data);
                ProgressDialogUtil.dismissProgressDialog();
                if (data == null) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.request_faith),
                            Toast.LENGTH_SHORT).show();
                } else if ("0000".equals(data.getCode())) {
                    if (data.getRecord() != null) {
                        try {
                            // A JSONException while parsing is only printed; detailBean then keeps
                            // its old reactors and no refresh happens.
                            initResponseDatas(data.getRecord());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(activity,
                                activity.getResources().getString(R.string.respose_no_datas), Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(activity, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * 初始化响应数据
             *
             * @param record
             * @throws JSONException
             */
            private void initResponseDatas(String record) throws JSONException {
                // Builds the full reactor list from record. Empty text, "null", "[]" and "[null]"
                // all mean nobody has reacted and give an empty list. Otherwise each array element
                // must have userAlias, userId, imgUrl and replyType, since getString throws
                // JSONException on a missing key.
                List<DynamicPriseBean> priseDatas = new ArrayList<DynamicPriseBean>();
                if (TextUtils.isEmpty(record) || "[null]".equals(record) || "[]".equals(record)
                        || "null".equals(record)) {
                    detailBean.setPrisePersons(priseDatas);
                } else {
                    // An array that parses to zero elements takes the else branch and also stores
                    // an empty list, so after a parse that succeeds detailBean never keeps its old
                    // reactors.
                    JSONArray praisesArray = new JSONArray(record);
                    if (praisesArray.length() > 0) {
                        for (int i = 0, size = praisesArray.length(); i < size; i++) {
                            JSONObject praiseJson = praisesArray.getJSONObject(i);
                            DynamicPriseBean dItem = new DynamicPriseBean();
                            dItem.setUserAlias(praiseJson.getString("userAlias"));
                            dItem.setUserId(praiseJson.getString("userId"));
                            dItem.setImgUrl(praiseJson.getString("imgUrl"));
                            dItem.setReplyType(praiseJson.getString("replyType"));
                            priseDatas.add(dItem);
                        }
                        detailBean.setPrisePersons(priseDatas);
                    } else {
                        detailBean.setPrisePersons(priseDatas);
                    }

                }

                // Every row with the same dynamicId gets the new list and a praiseCount equal to
                // its size; a record with two reactors, for example, sets praiseCount to "2". Ids
                // are compared with equals on the row's id, so a row with a null id would throw
                // here.
                for (int i = 0; i < datas.size(); i++) {
                    if ((datas.get(i).getDynamicId()).equals(detailBean.getDynamicId())) {
                        datas.get(i).setPraiseCount(String.valueOf(detailBean.getPrisePersons().size()));
                        datas.get(i).setPrisePersons(detailBean.getPrisePersons());
                    }
                }
                // Rebinds all rows, which redraws counts and reaction icons and reapplies panel
                // visibility from selectDynamic.
                notifyDataSetChanged();
            }
        };
        praiseTask.execute();

    }

    /**
     * 验证该用户是否点过赞
     *
     * @param prisePersons
     * @return
     */
    private boolean isMyPrised(List<DynamicPriseBean> prisePersons) {
        // Scans the whole list and returns true if any entry's userId equals the current user's
        // id; a null or empty list gives false. UserHelper.getUserId is called once per entry.
        boolean isPrised = false;
        if (prisePersons != null) {
            for (DynamicPriseBean item : prisePersons) {
                if (item.getUserId().equals(UserHelper.getUserId(activity))) {
                    isPrised = true;
                }
            }
        }
        return isPrised;
    }

    /**
     * 当前点赞的状态
     *
     * @param prisePersons
     * @return
     */
    private String isMyPrisedType(List<DynamicPriseBean> prisePersons) {
        // Returns the replyType of the current user's entry, or an empty string when there is none
        // or the list is null. If several entries match, the last wins: entries of user 7 with
        // types "2" then "4" give "4".
        String isPrised = "";
        if (prisePersons != null) {
            for (DynamicPriseBean item : prisePersons) {
                if (item.getUserId().equals(UserHelper.getUserId(activity))) {
                    isPrised = item.getReplyType();
                }
            }
        }
        return isPrised;
    }

    // Holds one row's child views so addDetail only sets content and listeners. As an inner class
    // it reaches the adapter's activity, datas and selectDynamic directly.
    class DeSeViewHolder extends RecyclerView.ViewHolder {
        View sysDynInfo;
        View noSysDynInfo;
        // 头像
        CircularImage perPic;
        // 缩略图
        ImageView showImage;
        // 一张以上的图片
        ImageView isManyImgs;
        // 动态时间
        TextView timerView;
        TextView nikName;
        // 地址
        TextView address;
        LinearLayout addrLogo;
        // 内容
        TextView webView;

        TextView priseNum;
        TextView commentNum;
        TextView circleNum;
        View cancelPrise;
        View cancelPriseView;
        // 显示标签和luck指数布局
        AbsoluteLayout lableAndLighterContentView;
        View commentButton;
        ImageView priseButton;
        View shareButton;
        // 点赞类型布局
        View priseTypeView;
        View likePrise;
        View coolPrise;
        View happyPrise;
        View sadPrise;
        View cheerPrise;
        View itemView;
        LayoutInflater lf;
        // 标签
        TextView labelTv = null;
        // 秘光
        ImageView powerView;

        /**
         * Turns a reference size and a stored coordinate into the pixel offset used by the overlay
         * layout in addDetail.
         */
        ImagePosition imagePosition;

        public DeSeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Used on every bind to inflate the label and highlight overlays.
            this.lf = LayoutInflater.from(activity);
            sysDynInfo = itemView.findViewById(R.id.sysDynInfo);
            noSysDynInfo = itemView.findViewById(R.id.noSysDynInfo);
            perPic = (CircularImage) itemView.findViewById(R.id.perPic);
            showImage = (ImageView) itemView.findViewById(R.id.showImage);
            isManyImgs = (ImageView) itemView.findViewById(R.id.isManyImages);
            timerView = (TextView) itemView.findViewById(R.id.timerView);
            nikName = (TextView) itemView.findViewById(R.id.nikName);
            address = (TextView) itemView.findViewById(R.id.address);
            addrLogo = (LinearLayout) itemView.findViewById(R.id.address_logo);
            webView = (TextView) itemView.findViewById(R.id.ll_contentView);
            priseNum = (TextView) itemView.findViewById(R.id.priseNum);
            commentNum = (TextView) itemView.findViewById(R.id.commentNum);
            circleNum = (TextView) itemView.findViewById(R.id.circleNum);
            cancelPrise = itemView.findViewById(R.id.cancelPrise);
            cancelPriseView = itemView.findViewById(R.id.cancelPriseView);
            lableAndLighterContentView = (AbsoluteLayout) itemView.findViewById(R.id.lableAndLighterContentView);
            commentButton = itemView.findViewById(R.id.commentButton);
            priseButton = (ImageView) itemView.findViewById(R.id.priseButton);
            shareButton = itemView.findViewById(R.id.shareButton);
            priseTypeView = itemView.findViewById(R.id.priseTypeView);
            likePrise = itemView.findViewById(R.id.likePrise);
            coolPrise = itemView.findViewById(R.id.coolPrise);
            happyPrise = itemView.findViewById(R.id.happyPrise);
            sadPrise = itemView.findViewById(R.id.sadPrise);
            cheerPrise = itemView.findViewById(R.id.cheerPrise);
            powerView = (ImageView) itemView.findViewById(R.id.powerView);
            imagePosition = new ImagePosition();
        }

        /**
         * Binds datas[position] to this reused row. Most views are set on both branches of their
         * condition so nothing from an earlier post stays visible, and every listener is replaced
         * so it captures this position's item.
         */
        public void addDetail(int position) {
            final SquareBean item = datas.get(position);

            // The power icon shows whenever a highlight exists; its image tells whether that
            // highlight already has a light user.
            if (item.getHighlight() != null) {
                powerView.setVisibility(View.VISIBLE);
                if (item.getHighlight().getLightUser() != null) {
                    powerView.setImageResource(R.drawable.mq_find);
                } else {
                    powerView.setImageResource(R.drawable.mq_unfind);
                }
            } else {
                powerView.setVisibility(View.GONE);
            }

            List<DynamicLableBean> lables = item.getLables();
            // Clearing first stops overlays of an earlier post from staying on this reused row.
            lableAndLighterContentView.removeAllViews();
            if (lables != null) {
                for (int i = 0; i < lables.size(); i++) {
                    View view = lf.inflate(R.layout.lable_show_layout, null);
                    labelTv = (TextView) view.findViewById(R.id.lableName);
                    labelTv.setText(lables.get(i).getName());
                    // Width and height are MATCH_PARENT, with an absolute x/y. The x offset
                    // comes from the screen width and the label's left value. The y offset comes
                    // from a 300dp reference height and its top value.
                    AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, imagePosition
                            .getRealPosition(imagePosition.getScreenWidth(activity), lables.get(i).getLeft()),
                            imagePosition.getRealPosition(DisplayUtil.dip2px(activity, 300), lables.get(i).getTop()));
                    lableAndLighterContentView.addView(view, txtLP);
                }
            }
            HighLightBean highLightBean = item.getHighlight();
            // Unlike the power icon, the highlight text is added only when a light user is set; it
            // is placed with the same screen-width and 300dp scaling as the labels.
            if (highLightBean != null && highLightBean.getLightUser() != null) {
                View view = lf.inflate(R.layout.lighter_show_layout, null);
                TextView tv = (TextView) view.findViewById(R.id.lighterName);
                tv.setText(highLightBean.getHighlight());
                AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        imagePosition.getRealPosition(imagePosition.getScreenWidth(activity),
                                highLightBean.getLocationX()),
                        imagePosition.getRealPosition(DisplayUtil.dip2px(activity, 300), highLightBean.getLocationY()));
                lableAndLighterContentView.addView(view, txtLP);
            }

            // This adapter always shows the non-system layout and hides the system one.
            sysDynInfo.setVisibility(View.GONE);
            noSysDynInfo.setVisibility(View.VISIBLE);
            // createTime must be decimal text; Long.parseLong throws NumberFormatException on
            // anything else, null and "null" included.
            timerView.setText(TimeUtils.newFormatMsgTime(Long.parseLong(item.getCreateTime()), activity));
            nikName.setText(item.getPublishUser() != null ? item.getPublishUser().getUserAlias() : "");
            String addrTmp = item.getLocation();
            // Location counts as absent when empty, the literal text "null", or null; the pin and
            // the text are then both hidden.
            if (("".equals(addrTmp) || "null".equals(addrTmp)) || addrTmp == null) {
                addrLogo.setVisibility(View.GONE);
                address.setVisibility(View.GONE);
            } else {
                addrLogo.setVisibility(View.VISIBLE);
                address.setVisibility(View.VISIBLE);
                address.setText(item.getLocation());
            }
            // 加话题链接
            String content = item.getContent();
            if (content != "" && content != null && content.length() > 0) {
                WidgetUtils widgetUtils = new WidgetUtils();
                widgetUtils.setTitle(activity, webView, content);
            } else {
                webView.setVisibility(View.GONE);
            }
            // 评论数量
            if (!"null".equals(item.getCommentCount())) {
                commentNum.setText(item.getCommentCount());
            } else {
                commentNum.setText("0");
            }
            // 点赞数量
            if (item.getPrisePersons() != null) {
                if (item.getPrisePersons().size() > 0) {
                    priseNum.setText(String.valueOf(item.getPrisePersons().size()));
                } else {
                    priseNum.setText("0");
                }
            } else {
                priseNum.setText("0");
            }

            if (item.getPublishUser() != null) {

                String imageUrl = item.getPublishUser().getImgUrl();
                // An empty or "null" avatar URL falls back to the built-in drawable instead of
                // starting a load.
                if (imageUrl != null && !"".equals(imageUrl) && !"null".equals(imageUrl)) {
                    ImageLoader.getInstance().displayImage(imageUrl, perPic);
                } else {
                    perPic.setImageResource(R.drawable.mq_about);
                }
            }

			// The button icon shows the current user's reaction: types "2" to "6" map to the like,
			// cool, happy, sad and cheer icons, and a reaction of any other type leaves the icon
			// as it was.
			if (isMyPrised(item.getPrisePersons())) {
				if ("2".equals(isMyPrisedType(item.getPrisePersons()))) {
					priseButton.setImageResource(R.drawable.mq_prise_status_like);
				} else if ("3".equals(isMyPrisedType(item.getPrisePersons()))) {
					priseButton.setImageResource(R.drawable.mq_prise_status_cool);
				} else if ("4".equals(isMyPrisedType(item.getPrisePersons()))) {
					priseButton.setImageResource(R.drawable.mq_prise_status_happy);
				} else if ("5".equals(isMyPrisedType(item.getPrisePersons()))) {
					priseButton.setImageResource(R.drawable.mq_prise_status_sad);
				} else if ("6".equals(isMyPrisedType(item.getPrisePersons()))) {
					priseButton.setImageResource(R.drawable.mq_prise_status_cheer);
				}
			} else {
				priseButton.setImageResource(R.drawable.mq_item_priser_button);
			}
            // 加载缩略图
            List<DynamicPhotos> dynamicPhotos = item.getDynamicPhotos();
            // Only the first photo is shown; the extra indicator appears when there is more than
            // one photo.
            int dynImgNum = dynamicPhotos != null ? dynamicPhotos.size() : 0;
            if (dynamicPhotos != null && dynImgNum > 0) {
                String photoUrl = item.getDynamicPhotos().get(0).getPhotoUrl();
                if (photoUrl != null) {
                    ImageLoader.getInstance().displayImage(photoUrl, showImage);
                } else {
                    showImage.setBackgroundResource(R.drawable.mq_about);
                }
                if (dynImgNum > 1) {
                    isManyImgs.setVisibility(View.VISIBLE);
                } else {
                    isManyImgs.setVisibility(View.GONE);
                }
            } else {
                // For a post without photos any pending load is cancelled first, so an image
                // requested for an earlier post cannot arrive afterwards; then image and
                // background are cleared.
                ImageLoader.getInstance().cancelDisplayTask(showImage);
                showImage.setImageDrawable(null);
                showImage.setBackgroundResource(0);
                isManyImgs.setVisibility(View.GONE);
            }

            /**
             * 点赞
             */
            priseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Not logged in opens the login screen. If the user already reacted, a tap
                    // sends "-1" straight away; otherwise it toggles the picker and records the
                    // choice in selectDynamic, so the rebind keeps the panel open on this row and
                    // closes it on all others.
                    isAlreadyLogin = UserHelper.isUserLogin(activity);
                    if (!isAlreadyLogin) {
                        Intent landIntent = new Intent(activity, LoginUserActivity.class);
                        activity.startActivity(landIntent);
                    } else {
                        if (isMyPrised(item.getPrisePersons())) {
                            clickPrize(item, "-1", activity);
                        } else {
                            if (priseTypeView.getVisibility() == View.VISIBLE) {
                                selectDynamic.clear();
                                priseTypeView.setVisibility(View.GONE);
                                notifyDataSetChanged();
                            } else {
                                selectDynamic.clear();
                                selectDynamic.add(item.getDynamicId());
                                priseTypeView.setVisibility(View.VISIBLE);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
            // Sends "-1", clears the selection and rebinds; the request is asynchronous, so the
            // icon changes only when clickPrize's reply arrives.
            cancelPrise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    clickPrize(item, "-1", activity);
                    cancelPriseView.setVisibility(View.GONE);
                    selectDynamic.clear();
                    notifyDataSetChanged();
                }
            });

            // Each picker button sends its own reply type and closes the panel; clearing
            // selectDynamic before the rebind keeps the panel from reopening.
            likePrise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    clickPrize(item, "2", activity);
                    priseTypeView.setVisibility(View.GONE);
                    selectDynamic.clear();
                    notifyDataSetChanged();
                }
            });
            coolPrise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    clickPrize(item, "3", activity);
                    priseTypeView.setVisibility(View.GONE);
                    selectDynamic.clear();
                    notifyDataSetChanged();
                }
            });
            happyPrise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    clickPrize(item, "4", activity);
                    priseTypeView.setVisibility(View.GONE);
                    selectDynamic.clear();
                    notifyDataSetChanged();
                }
            });
            sadPrise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    clickPrize(item, "5", activity);
                    priseTypeView.setVisibility(View.GONE);
                    selectDynamic.clear();
                    notifyDataSetChanged();
                }
            });
            cheerPrise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    clickPrize(item, "6", activity);
                    priseTypeView.setVisibility(View.GONE);
                    selectDynamic.clear();
                    notifyDataSetChanged();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // A row tap first closes an open picker; only when none is open does it start
                    // the detail screen. The id extra is an int, so dynamicId must be decimal text
                    // or parseInt throws.
                    isAlreadyLogin = UserHelper.isUserLogin(activity);
                    if (!isAlreadyLogin) {
                        Intent landIntent = new Intent(activity, LoginUserActivity.class);
                        activity.startActivity(landIntent);
                    } else {
                        if (priseTypeView.getVisibility() == View.VISIBLE) {
                            priseTypeView.setVisibility(View.GONE);
                            selectDynamic.clear();
                            notifyDataSetChanged();
                        } else {
                            Intent intent = new Intent(activity, SquareDetailActivity.class);
                            intent.putExtra("id", Integer.parseInt(item.getDynamicId()));
                            activity.startActivity(intent);
                        }
                    }
                }
            });
            /**
             * 跳转到详情
             */

            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Behaves like a tap on the row: close an open picker, otherwise open the
                    // detail screen.
                    isAlreadyLogin = UserHelper.isUserLogin(activity);
                    if (!isAlreadyLogin) {
                        Intent landIntent = new Intent(activity, LoginUserActivity.class);
                        activity.startActivity(landIntent);
                    } else {
                        if (priseTypeView.getVisibility() == View.VISIBLE) {
                            priseTypeView.setVisibility(View.GONE);
                            selectDynamic.clear();
                            notifyDataSetChanged();
                        } else {
                            Intent intent = new Intent(activity, SquareDetailActivity.class);
                            intent.putExtra("id", Integer.parseInt(item.getDynamicId()));
                            activity.startActivity(intent);
                        }
                    }
                }
            });

            /**
             * 显示取消点赞.
             */
            if (selectDynamic.contains(item.getDynamicId())) {
                if (isMyPrised(item.getPrisePersons())) {
                    cancelPriseView.setVisibility(View.VISIBLE);
                } else {
                    priseTypeView.setVisibility(View.VISIBLE);
                }
            } else {
                cancelPriseView.setVisibility(View.GONE);
                priseTypeView.setVisibility(View.GONE);
            }
            /**
             * 分享
             */

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // A null content is replaced by a default text. The first photo's URL is used,
                    // or none for a row without photos.
                    List<DynamicPhotos> photos = item.getDynamicPhotos();
                    String photoUrl = photos != null && !photos.isEmpty() ? photos.get(0).getPhotoUrl() : null;
                    if (item.getContent() == null) {
                        // The subject is fixed and both branches pass a null target link.
                        showShare("分享图片", "来自DeSe的分享", photoUrl, null);
                    } else {
                        showShare("分享图片", item.getContent(), photoUrl, null);
                    }
                }
            });
            /**
             * 跳转到用户详情
             */

            perPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Avatar and nickname both open the publisher's profile, passing the user id
                    // as a string extra.
                    Intent intent = new Intent(activity, OtherActivity.class);
                    String userId = String.valueOf(item.getPublishUser().getUserId());
                    intent.putExtra("userId", userId);
                    activity.startActivity(intent);
                }
            });

            nikName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(activity, OtherActivity.class);
                    intent.putExtra("userId", String.valueOf(item.getPublishUser().getUserId()));
                    activity.startActivity(intent);
                }
            });

        }

    }

    // Swaps the backing list without calling notifyDataSetChanged, so the caller must refresh; the
    // list is kept by reference and a null argument is stored as is.
    public void setDatas(List<SquareBean> result) {
        this.datas = result;

    }

    /**
     * 分享
     *
     */
    private void showShare(String subject, String content, String ImageUrL, String targUrl) {
        // Registers the custom platforms first, then gives each platform's share content the same
        // subject, text, image and link, and opens the share panel only after all content is set.
        // The one caller here always passes a null link.
        AppContext.getInstance().addCustomPlatforms(activity);
        AppContext.getInstance().setQQShareContent(activity, subject, content, ImageUrL, targUrl);
        AppContext.getInstance().setSinaShareContent(activity, subject, content, ImageUrL, targUrl);
        AppContext.getInstance().setWeixinShareContent(activity, subject, content, ImageUrL, targUrl);
        AppContext.getInstance().openShare(activity);
    }

}
