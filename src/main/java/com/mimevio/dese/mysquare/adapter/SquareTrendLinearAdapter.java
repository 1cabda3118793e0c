/*
 * Feeds a RecyclerView with one header row followed by one row per post in datas, so adapter
 * position p (p > 0) shows datas index p - 1. Binding a row fills in the name or circle, location,
 * tag and highlight overlays, text, counts, first photo and the current user's praise icon. It
 * also wires clicks that open the login, detail, circle or user screens. A praise goes from the
 * row's praise button to a PraisePopWindow, which posts a message to the holder's Handler; that
 * calls clickPrize, which sends the request, edits the praise list in datas locally and redraws
 * every row. The fields praisePopWindow, currentItem, selectDynamic and isAlreadyLogin belong to
 * the adapter, not to a row, so every row's clicks see the pop window that was opened last.
 */
package com.mimevio.dese.mysquare.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevio.activity.login_register.LoginUserActivity;
import com.mimevio.activity.personal.yuan.OtherActivity;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleDynamicDetail;
import com.mimevio.dese.bean.CircleDynamicPhoto;
import com.mimevio.dese.bean.CircleDynamicReplyDetail;
import com.mimevio.dese.bean.CircleSnapshoot;
import com.mimevio.dese.bean.DynamicTag;
import com.mimevio.dese.bean.HighlightDetail;
import com.mimevio.dese.bean.UserSnapshoot;
import com.mimevio.dese.circle.CircleJoinedActivity;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.dese.utils.DisplayUtil;
import com.mimevio.dese.utils.HandlerFlag;
import com.mimevio.dese.utils.ImagePosition;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.dese.utils.WidgetUtils;
import com.mimevio.dese.widget.DrawableCenterTextView;
import com.mimevio.dese.widget.PraisePopWindow;
import com.mimevio.utils.AppContext;
import com.mimevio.utils.TimeUtils;
import com.mimevio.utils.UserHelper;
import com.mimevio.widget.modifyview.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SquareTrendLinearAdapter extends RecyclerView.Adapter<SquareTrendLinearAdapter.TrendLinearwHolder> {

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder; only adapter
     * position 0 is HEADER.
     */
    public static int HEADER = 1;
    public static int NORMAL = 2;

    /**
     * When the constructor's flag equals this value, rows show the first synced circle's name and
     * logo, with the publisher's alias in the location slot, and tapping the name opens the circle
     * instead of the publisher.
     */
    public static int ChangeBg = 10;

    public static int ChangeNormal = 11;

    /**
     * Strong reference used to inflate views, read resources, check login and start every screen
     * this adapter opens.
     */
    private Activity activity;

    /**
     * Login state read in the constructor; the praise and row click listeners re-read it before
     * acting, while the comment click uses whatever was stored last.
     */
    private boolean isAlreadyLogin = false;
    /**
     * 点赞弹出窗
     */
    private PraisePopWindow praisePopWindow = null;
    /**
     * 保存当前被点击的项
     */
    private int currentItem = 1;
    //标识
    private int flag;
    //圈子换圈标识
    private boolean changeHeader = false;
    /**
     * 标志位
     */
    private String mainPageFlag = null;

    /**
     * The list passed to the constructor is kept by reference, so clickPrize's edits land in the
     * caller's list. It is never null after construction, and index i is drawn at adapter position
     * i + 1.
     */
    private List<CircleDynamicDetail> datas;

    /**
     * The praise button's click leaves this holding only the id, as text, of the post whose pop
     * window it opened. Dismissing the window and most praise choices clear it.
     */
    public List<String> selectDynamic;

    /**
     * Checked by the holder's Handler before acting on a praise choice; once the activity is gone
     * the message does nothing.
     */
    WeakReference<Activity> activityWeakReference;

    /**
     * Same as the five-argument constructor but leaves mainPageFlag null, so rows show no
     * first-comment preview.
     */
    public SquareTrendLinearAdapter(Activity activity,
                                    List<CircleDynamicDetail> datas, int flag,
                                    boolean changeHeader) {
        this.activity = activity;
        this.datas = datas;
        this.flag = flag;
        this.changeHeader = changeHeader;
        activityWeakReference = new WeakReference<Activity>(activity);
        isAlreadyLogin = UserHelper.isUserLogin(activity);
        selectDynamic = new LinkedList<String>();
        // The field is assigned above and then reassigned here. A null list becomes an empty one,
        // so getItemCount returns 1 and only the header is drawn.
        if(datas == null)
            this.datas = new ArrayList<>();
        else
            this.datas = datas;
    }

    /**
     * Same as the other constructor, but a non-null mainPageFlag turns on the first-comment
     * preview in each row.
     */
    public SquareTrendLinearAdapter(Activity activity,
                                    List<CircleDynamicDetail> datas, int flag,
                                    boolean changeHeader, String mainPageFlag) {
        this.activity = activity;
        this.datas = datas;
        this.flag = flag;
        this.changeHeader = changeHeader;
        this.mainPageFlag = mainPageFlag;
        activityWeakReference = new WeakReference<Activity>(activity);
        isAlreadyLogin = UserHelper.isUserLogin(activity);
        selectDynamic = new LinkedList<String>();
        if(datas == null)
            this.datas = new ArrayList<>();
        else
            this.datas = datas;
    }

    /**
     * The header layout depends on changeHeader; every other view type gets a post row. Both kinds
     * use the same holder class and run the same findViewById lookups.
     */
    @Override
    public TrendLinearwHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TrendLinearwHolder holder;
        if (viewType == HEADER) {
            //此处根据changeHeader选用不同的layout
            if (changeHeader) {
                holder = new TrendLinearwHolder(LayoutInflater.from(activity).inflate(R.layout.trendlinearheadernew, parent, false));
            } else {
                holder = new TrendLinearwHolder(LayoutInflater.from(activity).inflate(R.layout.trendlinearheader, parent, false));
            }
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.content_item_layout, null);
            holder = new TrendLinearwHolder(view);
        }
        return holder;
    }

    /**
     * Position 0 is the header and gets no data; any other position is shifted down by one, so
     * position 3 binds datas index 2.
     */
    @Override
    public void onBindViewHolder(TrendLinearwHolder holder, int position) {
        //如果是head就不填充数据了
        if( position > 0 ){
            holder.addDetail(position - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER : NORMAL;
    }

    /**
     * One more than the post count for the header, so 5 posts give 6 rows.
     */
    @Override
    public int getItemCount() {
        return datas.size() + 1;
    }

    /**
     * 判断当前用户是否已经赞过
     *
     * @param prisePersons
     * @return
     */
    private boolean isMyPrised(List<CircleDynamicReplyDetail> prisePersons) {
        boolean isPrised = false;
        // The stored user id must parse as an integer, or Integer.valueOf throws here. A praise
        // entry without a reply user is not the current user's.
        Integer userId = Integer.valueOf(UserHelper.getUserId(activity));
        if (prisePersons != null) {
            // Scans the whole list without stopping early; the result is true if any entry's reply
            // user has the current user's id.
            for (CircleDynamicReplyDetail item : prisePersons) {
                /***********************************************************************
                 *如果后台处理有问题,此处记得修改
                 ********************************************************************/
                if (item.getReplyUser() != null && item.getReplyUser().getUserId().intValue() == userId.intValue()) {
                    isPrised = true;
                }
            }
        }
        return isPrised;
    }

    /**
     * 判断我赞的类型
     *
     * @param prisePersons
     * @return
     */
    private String isMyPrisedType(List<CircleDynamicReplyDetail> prisePersons) {
        // Returns the reply type, as text, of the last entry by the current user, or "" for a null
        // list or no match. For example, own entries of type 2 then 4 give "4". The user id is
        // parsed only when the list is non-null.
        String isPrised = "";
        if (prisePersons != null) {
            Integer userId = Integer.valueOf(UserHelper.getUserId(activity));
            for (CircleDynamicReplyDetail item : prisePersons) {
                //判断当前用户是否为该用户，为该用户则获取该用户赞的类型
                if (item.getReplyUser() != null && item.getReplyUser().getUserId().intValue() == userId.intValue()) {
                    isPrised = item.getReplyType() + "";
                }
            }
        }
        return isPrised;
    }

    /**
     * 赞
     *
     * @param detailBean
     */
    private void clickPrize(CircleDynamicDetail detailBean, String type) {
        // Sends the request first and then updates datas without waiting for the reply, so the row
        // changes at once whatever the server answers. The type "-1" removes the current user's
        // praise; any other type must be numeric text and adds a new praise.
        NetService netService = NetService.getInstance();
        // Dereferences the publisher, so a post without one throws here before any request is
        // sent.
        int replyToUserId = detailBean.getPublishUser().getUserId();
        // 网络层处理
        netService.requestPraise(activity, detailBean.getDynamicId(),
                replyToUserId, type);
        //界面刷新，模拟网络层的道理
        for (int i = 0; i < datas.size(); i++) {
            // Matches on the id's value rather than on the object, so every entry carrying the
            // same post id is updated.
            if (datas.get(i).getDynamicId().intValue() == detailBean
                    .getDynamicId().intValue()) {
                //如果是赞 此类型就不是"-1"
                if (!"-1".equals(type)) {
                    /**
                     * 赞后，更新成我的赞
                     */
                    CircleDynamicReplyDetail tmp = new CircleDynamicReplyDetail();
                    tmp.setDynamicId(datas.get(i).getDynamicId());
                    // Integer.valueOf throws on non-numeric text, so only numeric types reach the
                    // local list.
                    tmp.setReplyType(Integer.valueOf(type));
                    UserSnapshoot userSnapshoot = new UserSnapshoot();
                    userSnapshoot.setUserId(Integer.valueOf(UserHelper.getUserId(activity)));
                    UserSnapshoot touserSnapshoot = new UserSnapshoot();
                    touserSnapshoot.setUserId(detailBean.getPublishUser().getUserId());
                    tmp.setReplyToUser(touserSnapshoot);
                    tmp.setReplyUser(userSnapshoot);
                    // A post with no praise list gets a new one, so a first praise makes the count
                    // read 1 instead of staying at 0.
                    if (datas.get(i).getPraises() == null) {
                        datas.get(i).setPraises(new ArrayList<CircleDynamicReplyDetail>());
                    }
                    datas.get(i).getPraises().add(tmp);
                } else {
                    /**
                     * 取消赞后，减少一项赞，此项为我的赞
                     */
                    List<CircleDynamicReplyDetail> list = datas.get(i).getPraises();
                    //判断是否有我的赞，有就删除
                    if (list != null) {
                        Integer userId = Integer.valueOf(UserHelper.getUserId(activity));
                        // Removes only the first entry by the current user, then stops; a second
                        // own entry, if present, stays in the list.
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getReplyUser() != null && list.get(j).getReplyUser().getUserId().intValue() == userId.intValue()) {
                                datas.get(i).getPraises().remove(j);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Rebinds every row, the header included, so the count and icon reflect the edited list;
        // for example, 3 praises become 4 after a new one.
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying the RecyclerView; rows change only on the next notify or
     * rebind.
     */
    public void setDatas(List<CircleDynamicDetail> result) {
        datas = result;
    }

    /**
     * Order matters: platforms are registered, then the same subject, text, image and target are
     * set for each of the three share channels, and only then is the share panel opened through
     * the shared AppContext.
     */
    private void showShare(String subject, String content, String imageUrl, String targUrl) {
        AppContext.getInstance().addCustomPlatforms(activity);
        AppContext.getInstance().setQQShareContent(activity, subject, content, imageUrl, targUrl);
        AppContext.getInstance().setSinaShareContent(activity, subject, content, imageUrl, targUrl);
        AppContext.getInstance().setWeixinShareContent(activity, subject, content, imageUrl, targUrl);
        AppContext.getInstance().openShare(activity);
    }

    /**
     * Each holder owns its own Handler and view references. addDetail sets every listener again on
     * each bind, so a recycled holder never keeps the previous post's clicks.
     */
    public class TrendLinearwHolder extends RecyclerView.ViewHolder {
        private TextView labelTv = null;
        /**
         * Created while the holder is built in onCreateViewHolder, so it runs on that thread's
         * looper. A message counts only when what is PraisePopFlag; arg1 picks the type ("6", "3",
         * "4", "2" or "5"), and obj must be the CircleDynamicDetail.
         */
        private Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Activity activity = activityWeakReference.get();
                if (activity != null && msg.what == HandlerFlag.PraisePopFlag.flag) {
                    // Closes the adapter-wide pop window before the praise is applied, since
                    // clickPrize redraws every row.
                    if (praisePopWindow != null) {
                        praisePopWindow.dismiss();
                    }
                    CircleDynamicDetail item = (CircleDynamicDetail) msg.obj;
                    if (msg.arg1 == HandlerFlag.PraiseCheer.flag) {
                        clickPrize(item, "6");
                        selectDynamic.clear();
                    } else if (msg.arg1 == HandlerFlag.PraiseCool.flag) {
                        clickPrize(item, "3");
                    } else if (msg.arg1 == HandlerFlag.PraiseHappy.flag) {
                        clickPrize(item, "4");
                        selectDynamic.clear();
                    } else if (msg.arg1 == HandlerFlag.PraiseLike.flag) {
                        clickPrize(item, "2");
                        selectDynamic.clear();
                    } else if (msg.arg1 == HandlerFlag.PraiseSad.flag) {
                        clickPrize(item, "5");
                        selectDynamic.clear();
                    }
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
        /**
         * Views of the first-comment preview, looked up once in the constructor and filled only
         * when mainPageFlag is set.
         */
        private HoldView holdView = new HoldView();
        private View itemView;
        private CircularImage itemAvatar;
        private TextView itemName;
        private TextView itemLoc;
        private TextView itemTime;
        private ImageView itemImg;
        //动态的文字内容
        private TextView webView;
        private ImageView powerImg;
        private DrawableCenterTextView commentTV;
        private DrawableCenterTextView praiseTV;
        private DrawableCenterTextView shareTV;
        private ImageView isManyImg;
        private RelativeLayout relativeLayout;
        private AbsoluteLayout labelAndLightView;
        private ImageView circleLogo;
        /**
         * 圈子动态评论
         */
        private View commentView;
        private View line;
        private ImagePosition imagePosition;

        /**
         * Looks up every child view once; addDetail only writes to these references and never
         * searches the tree again.
         */
        public TrendLinearwHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemAvatar = (CircularImage) itemView.findViewById(R.id.round_img);
            itemName = (TextView) itemView.findViewById(R.id.con_item_name);
            itemLoc = (TextView) itemView.findViewById(R.id.con_item_loc);
            itemTime = (TextView) itemView.findViewById(R.id.con_item_time);
            itemImg = (ImageView) itemView.findViewById(R.id.con_item_img);
            webView = (TextView) itemView.findViewById(R.id.con_item_webview);
            powerImg = (ImageView) itemView.findViewById(R.id.con_item_powerview);
            commentTV = (DrawableCenterTextView) itemView.findViewById(R.id.con_item_comment);
            praiseTV = (DrawableCenterTextView) itemView.findViewById(R.id.con_item_praise);
            shareTV = (DrawableCenterTextView) itemView.findViewById(R.id.con_item_share);
            isManyImg = (ImageView) itemView.findViewById(R.id.con_item_many_images);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.con_item_r1);
            labelAndLightView = (AbsoluteLayout) itemView.findViewById(R.id.con_item_labellight);
            circleLogo = (ImageView) itemView.findViewById(R.id.circle_logo);
            commentView = itemView.findViewById(R.id.con_item_commentitem);
            line = itemView.findViewById(R.id.con_item_commentitemline);
            holdView.actImage = (CircularImage) itemView.findViewById(R.id.actImage);
            holdView.nikName = (TextView) itemView.findViewById(R.id.nikName);
            holdView.commentDate = (TextView) itemView.findViewById(R.id.commentDate);
            holdView.commentContent = (TextView) itemView.findViewById(R.id.commentContent);
            imagePosition = new ImagePosition();
        }

        /**
         * position is an index into datas, not an adapter position. The final item and position
         * are captured by the listeners set below, which replace those of any earlier bind.
         */
        public void addDetail(final int position) {
            final CircleDynamicDetail item = datas.get(position);

            //动态评论
            if (mainPageFlag != null) {
                if (item.getComments() != null) {
                    if (item.getComments().size() > 0) {
                        String content = item.getContent();
                        if (content != null && !content.equals("") && content.length() > 0) {
                            // The divider between the post text and the preview appears only when
                            // the post has text and at least one comment.
                            line.setVisibility(View.VISIBLE);
                        }
                        commentView.setVisibility(View.VISIBLE);
                        // Only the first comment is previewed, and its reply user must be present,
                        // since its alias and image are read.
                        CircleDynamicReplyDetail itemComment = item.getComments().get(0);
                        holdView.nikName.setText(itemComment.getReplyUser().getUserAlias());
                        holdView.commentDate.setText(TimeUtils.getActionTimer(itemComment.getReplyTime()));
                        // Type 0 shows the comment's text alone. Any other type shows the reply
                        // word and the target's alias in #666666, followed by the text in #999999,
                        // built as HTML.
                        if (itemComment.getCommentType() == 0) {
                            holdView.commentContent.setText(itemComment.getContent());
                        } else {
                            holdView.commentContent.setText(Html.fromHtml("<font color=\"#666666\">" + "回复".concat(" ").concat(itemComment.getReplyToUser().getUserAlias()).concat(":") + "</font>" + "<font color=\"#999999\">" + itemComment.getContent() + "</font>"));
                        }
                        String photoUrl = itemComment.getReplyUser().getImgUrl();
                        ImageLoader.getInstance().displayImage(photoUrl, holdView.actImage);
                    } else {
                        commentView.setVisibility(View.GONE);
                    }
                } else {
                    commentView.setVisibility(View.GONE);
                }

            }

            //动态名称，地址判断，动态的flag判断高亮，和水印判断高亮
            if (flag == ChangeBg) {
                circleLogo.setVisibility(View.VISIBLE);
                relativeLayout.setBackgroundResource(R.drawable.contentitem_top_for_trend);
                if (item.getSyncCircles() != null && !item.getSyncCircles().isEmpty()) {
                    // Uses the first synced circle only. A null or empty list leaves the name and
                    // logo unchanged.
                    itemName.setText(item.getSyncCircles().get(0).getCircleName());
                    // A logo URL that is null, empty or the literal text "null" is treated as
                    // missing, and the logo gets a light grey background instead.
                    if (item.getSyncCircles().get(0).getLogoPhotoUrl() != null && !"".equals(item.getSyncCircles().get(0).getLogoPhotoUrl()) && !"null".equals(item.getSyncCircles().get(0).getLogoPhotoUrl())) {
                        ImageLoader.getInstance().displayImage(item.getSyncCircles().get(0).getLogoPhotoUrl(), circleLogo);
                    } else {
                        circleLogo.setBackgroundColor(Color.LTGRAY);
                    }
                }
                // The publisher's alias goes in the location slot with a person icon to its left
                // and 10 px of padding; a missing publisher hides the slot.
                String addrTmp = item.getPublishUser() != null ? item.getPublishUser().getUserAlias() : null;
                if (!"".equals(addrTmp) && !"null".equals(addrTmp) && addrTmp != null) {
                    itemLoc.setVisibility(View.VISIBLE);
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.content_personicon);
                    itemLoc.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                    itemLoc.setCompoundDrawablePadding(10);
                    itemLoc.setText(addrTmp);
                } else {
                    itemLoc.setVisibility(View.GONE);
                }

            } else {
                // Otherwise the name shows the publisher's alias (null without a publisher), and
                // the post location is shown only when it is not null, empty or "null".
                itemName.setText(item.getPublishUser() != null ? item.getPublishUser().getUserAlias() : null);
                String addrTmp = item.getLocation();
                if (!"".equals(addrTmp) && !"null".equals(addrTmp) && addrTmp != null) {
                    itemLoc.setVisibility(View.VISIBLE);
                    itemLoc.setText(item.getLocation());
                } else {
                    itemLoc.setVisibility(View.GONE);
                }
            }

            // The highlight badge is shown only for posts with a highlight; the icon depends on
            // whether that highlight has a light user.
            if (item.getHighlight() != null) {
                powerImg.setVisibility(View.VISIBLE);
                if (item.getHighlight().getLightUser() != null) {
                    powerImg.setImageResource(R.drawable.mq_find);
                } else {
                    powerImg.setImageResource(R.drawable.mq_unfind);
                }
            } else {
                powerImg.setVisibility(View.GONE);
            }



            /**
             显示标签和高亮
             */
            List<DynamicTag> lables = item.getTags();
            // Recycled rows still hold the previous post's overlays; without clearing them, tags
            // would pile up across binds.
            labelAndLightView.removeAllViews();

            if (lables != null) {
                // Each tag is placed at an absolute spot: x is worked out by getRealPosition from
                // the screen width and the tag's stored x, and y from a fixed 300 dp height
                // converted to pixels and the tag's stored y.
                for (int i=0; i<lables.size(); i++) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.lable_show_layout, null);
                    // The labelTv field is overwritten on each pass, so after the loop it refers
                    // to the last tag's view.
                    labelTv = (TextView) view.findViewById(R.id.lableName);
                    labelTv.setText(lables.get(i).getTagName());
                    AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(
                            AbsoluteLayout.LayoutParams.FILL_PARENT,
                            AbsoluteLayout.LayoutParams.FILL_PARENT,
                            imagePosition.getRealPosition(imagePosition.getScreenWidth(activity), lables.get(i).getLocationX().floatValue()),
                            imagePosition.getRealPosition(DisplayUtil.dip2px(activity, 300), lables.get(i).getLocationY().floatValue()));
                    labelAndLightView.addView(view, txtLP);
                }
            }

            HighlightDetail highLightBean = item.getHighlight();
            // Added after the tags, so the highlight label is drawn on top of any tag at the same
            // spot.
            if (highLightBean != null) {
                View view     = LayoutInflater.from(activity).inflate(R.layout.lighter_show_layout, null);
                TextView tv   = (TextView) view.findViewById(R.id.lighterName);
                tv.setText(highLightBean.getHighlightResult());
                AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.FILL_PARENT,
                        imagePosition.getRealPosition(imagePosition.getScreenWidth(activity), highLightBean.getLocationX()),
                        imagePosition.getRealPosition(DisplayUtil.dip2px(activity, 300) , highLightBean.getLocationY()));
                labelAndLightView.addView(view, txtLP);
            }

            //时间
            itemTime.setText(TimeUtils.newFormatMsgTime(item.getCreateTime(), activity));

            //动态信息
            String content = item.getContent();
            // Non-empty text is shown through WidgetUtils.setTitle; otherwise the text view is
            // hidden so the row does not keep the previous post's text.
            if (content != "" && content != null && content.length() > 0) {
                webView.setVisibility(View.VISIBLE);
                WidgetUtils widgetUtils = new WidgetUtils();
                widgetUtils.setTitle(activity, webView, content);
            } else {
                webView.setVisibility(View.GONE);
            }

            //动态详情评论点赞判断
            if (item.getCommentCount() != 0) {
                // A count of 0 gives "0" in both branches.
                commentTV.setText(item.getCommentCount() + "");
            } else {
                commentTV.setText("0");
            }
            // The praise count is the size of the local praise list, so clickPrize's local edits
            // show at once after its redraw.
            if (item.getPraises() != null) {
                if (item.getPraises().size()>0){
                    praiseTV.setText(String.valueOf(item.getPraises().size()));
                }else{
                    praiseTV.setText("0");
                }
            } else {
                praiseTV.setText("0");
            }

            //准备填充内容图片路径
            String imageUrl;

            //获取头像路径并填充
            if (item.getPublishUser() != null) {
                // The avatar is loaded only when a publisher is attached.
                imageUrl = item.getPublishUser().getImgUrl();
                ImageLoader.getInstance().displayImage(imageUrl, itemAvatar);
            }

            Resources resources = activity.getResources();

            /**
             * 当前用户是否已赞
             */
            if (isMyPrised(item.getPraises())) {
                // isMyPrisedType is called up to five times, each a fresh scan. Its text picks the
                // icon: "2" like, "3" cool, "4" happy, "5" sad, "6" cheer; any other value leaves
                // the icon as it was.
                if("2".equals(isMyPrisedType(item.getPraises()))){
                    praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_like),null,null,null);
                }else if("3".equals(isMyPrisedType(item.getPraises()))){
                    praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_cool), null, null, null);
                }else if("4".equals(isMyPrisedType(item.getPraises()))){
                    praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_happy), null, null, null);
                }else if("5".equals(isMyPrisedType(item.getPraises()))){
                    praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_sad), null, null, null);
                }else if("6".equals(isMyPrisedType(item.getPraises()))){
                    praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_cheer), null, null, null);
                }

            } else {
                // The plain praise button is used whenever the current user has no praise on this
                // post.
                praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_item_priser_button), null, null, null);
            }

            //动态图片
            List<CircleDynamicPhoto> dynamicPhotos = item.getDynamicPhotos();
            // With no photos, itemImg is cleared and isManyImg hidden.
            int dynImgNum = dynamicPhotos == null ? 0 : dynamicPhotos.size();
            // Only the first photo is drawn; the many-images mark shows when there are two or
            // more. For example, 3 photos load the first and show the mark.
            if (dynamicPhotos != null && dynImgNum > 0) {
                imageUrl = item.getDynamicPhotos().get(0).getPhotoUrl();
                if (imageUrl != null) {
                    ImageLoader.getInstance().displayImage(imageUrl, itemImg);
                } else {
                    //如果动态图片没加载出来
                    itemImg.setBackgroundResource(R.drawable.mq_about);
                }

                if (dynImgNum > 1) {
                    isManyImg.setVisibility(View.VISIBLE);
                } else {
                    isManyImg.setVisibility(View.GONE);
                }
            } else {
                // Cancels any load still pending for this view, so a late image from the previous
                // post cannot land in the recycled row, then clears the image and background.
                ImageLoader.getInstance().cancelDisplayTask(itemImg);
                itemImg.setImageDrawable(null);
                itemImg.setBackgroundResource(0);
                isManyImg.setVisibility(View.GONE);
            }

            //赞图片，点击会触发弹出层，点击弹出层的图片会触发以下方法
            praiseTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged out, the tap opens login. If the user has already praised the post, a
                    // tap cancels the praise with "-1" and no window; otherwise a new pop window
                    // replaces the adapter-wide one.
                    isAlreadyLogin = UserHelper.isUserLogin(activity);
                    if (!isAlreadyLogin) {
                        Intent intent = new Intent(activity, LoginUserActivity.class);
                        activity.startActivity(intent);
                    } else {
                        // Records the datas index of the post being praised.
                        currentItem = position;
                        if (isMyPrised(item.getPraises())) {
                            clickPrize(item, "-1");
                        } else {
                            praisePopWindow = new PraisePopWindow(activity, itemView, handler, item);
                            if (praisePopWindow.isShowing()) {
                                selectDynamic.clear();
                                praisePopWindow.dismiss();
                            } else {
                                selectDynamic.clear();
                                // The pop window is opened for this post only, and its id is
                                // recorded as the single entry.
                                selectDynamic.add(item.getDynamicId() + "");
                                praisePopWindow.showPopWindow();
                            }
                        }
                    }
                }
            });

            //点击条目跳到动态详情
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while the last pop window is showing only closes it; otherwise the
                    // detail screen opens with the post id under "id".
                    isAlreadyLogin = UserHelper.isUserLogin(activity);
                    if (!isAlreadyLogin) {
                        Intent intent = new Intent(activity, LoginUserActivity.class);
                        activity.startActivity(intent);
                    } else {
                        if (praisePopWindow == null) {
                            Intent intent = new Intent(activity, SquareDetailActivity.class);
                            intent.putExtra("id", item.getDynamicId());
                            activity.startActivity(intent);
                        } else if (praisePopWindow.isShowing()) {
                            praisePopWindow.dismiss();
                            selectDynamic.clear();
                        } else {
                            Intent intent = new Intent(activity, SquareDetailActivity.class);
                            intent.putExtra("id", item.getDynamicId());
                            activity.startActivity(intent);
                        }
                    }
                }
            });

            //评论文字图标，点击跳到动态详情
            commentTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same routing as a tap on the row, but using the stored login state instead
                    // of re-reading it.
                    if (!isAlreadyLogin) {
                        Intent intent = new Intent(activity, LoginUserActivity.class);
                        activity.startActivity(intent);
                    } else {
                        if (praisePopWindow == null) {
                            Intent intent = new Intent(activity, SquareDetailActivity.class);
                            intent.putExtra("id", item.getDynamicId());
                            activity.startActivity(intent);
                        } else if (praisePopWindow.isShowing()) {
                            praisePopWindow.dismiss();
                            selectDynamic.clear();
                        } else {
                            Intent intent = new Intent(activity, SquareDetailActivity.class);
                            intent.putExtra("id", item.getDynamicId());
                            activity.startActivity(intent);
                        }
                    }
                }
            });

            //分享图片
            shareTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The subject is fixed text and the content is the post's text, which may be
                    // null.
                    String subject = "分享图片";
                    String content = item.getContent();
                    String targUrl = null;
                    // Shares the first photo's URL (null without photos) with no target URL.
                    List<CircleDynamicPhoto> photos = item.getDynamicPhotos();
                    String photoUrl = photos != null && !photos.isEmpty() ? photos.get(0).getPhotoUrl() : null;
                    showShare(subject, content, photoUrl, targUrl);
                }
            });

            circleLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A post synced to no circle has no circle to open.
                    if (item.getSyncCircles() == null || item.getSyncCircles().isEmpty()) {
                        return;
                    }
                    // Extras: "circleLog" only for a usable logo URL; "circleType" is "1" when the
                    // first circle's id equals StaticIntegerFlags.CIRCLE_ID.flag and "0"
                    // otherwise; "id" is the circle id as text; "title" is the circle's name.
                    Intent intent = new Intent(activity, CircleJoinedActivity.class);
                    if (item.getSyncCircles().get(0).getLogoPhotoUrl() != null && !"".equals(item.getSyncCircles().get(0).getLogoPhotoUrl()) && !"null".equals(item.getSyncCircles().get(0).getLogoPhotoUrl())) {
                        intent.putExtra("circleLog", item.getSyncCircles().get(0).getLogoPhotoUrl());
                    }
                    if (item.getSyncCircles().get(0).getId() == StaticIntegerFlags.CIRCLE_ID.flag) {
                        intent.putExtra("circleType", "1");
                    } else {
                        intent.putExtra("circleType", "0");
                    }
                    intent.putExtra("id", "" + item.getSyncCircles().get(0).getId());
                    intent.putExtra("title", item.getSyncCircles().get(0).getCircleName());
                    activity.startActivity(intent);
                }
            });

            itemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only ChangeBg rows show the circle's name here; the others show the
                    // publisher's, which opens the publisher.
                    if (flag != ChangeBg) {
                        if (item.getPublishUser() != null) {
                            // The publisher id is passed as text under "userId".
                            Intent intent = new Intent(activity, OtherActivity.class);
                            intent.putExtra("userId", String.valueOf(item.getPublishUser().getUserId()));
                            activity.startActivity(intent);
                        }
                        return;
                    }
                    if (item.getSyncCircles() == null || item.getSyncCircles().isEmpty()) {
                        return;
                    }
                    // Builds the same extras as the logo click, so both taps open the circle
                    // screen in the same state.
                    Intent intent = new Intent(activity, CircleJoinedActivity.class);
                    if (item.getSyncCircles().get(0).getLogoPhotoUrl() != null && !"".equals(item.getSyncCircles().get(0).getLogoPhotoUrl()) && !"null".equals(item.getSyncCircles().get(0).getLogoPhotoUrl())) {
                        intent.putExtra("circleLog", item.getSyncCircles().get(0).getLogoPhotoUrl());
                    }
                    if (item.getSyncCircles().get(0).getId() == StaticIntegerFlags.CIRCLE_ID.flag) {
                        intent.putExtra("circleType", "1");
                    } else {
                        intent.putExtra("circleType", "0");
                    }
                    intent.putExtra("id", "" + item.getSyncCircles().get(0).getId());
                    intent.putExtra("title", item.getSyncCircles().get(0).getCircleName());
                    activity.startActivity(intent);
                }
            });


        }

    }


    /**
     * Holds the four views of the first-comment preview; one instance per row holder, filled in
     * its constructor.
     */
    class HoldView {
        /**
         * 用户的头像
         */
        CircularImage actImage;
        /**
         * 用户的昵称
         */
        TextView nikName;
        /**
         * 评论的时间
         */
        TextView commentDate;
        /**
         * 评论的内容
         */
        TextView commentContent;
    }
}
