/*
 * Shows a feed of posts in a RecyclerView, filling each row with the author's avatar, name and
 * location, the time, the text, the first photo, tag and highlight overlays placed at absolute
 * positions, and the comment and praise counts. It also shows an icon for the current user's own
 * reaction. Tapping praise either removes the user's existing reaction or opens a PraisePopWindow,
 * whose choice comes back as a message to the holder's Handler. clickPrize then sends the request,
 * edits the in-memory praise list at once and redraws every row. Row and comment taps open
 * SquareDetailActivity unless a popup is showing, share taps open the share sheet, and every tap
 * first rechecks login and sends logged-out users to the login screen.
 */
package com.mimevio.dese.plaza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevio.activity.login_register.LoginUserActivity;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleDynamicDetail;
import com.mimevio.dese.bean.CircleDynamicPhoto;
import com.mimevio.dese.bean.CircleDynamicReplyDetail;
import com.mimevio.dese.bean.DynamicTag;
import com.mimevio.dese.bean.HighlightDetail;
import com.mimevio.dese.bean.UserSnapshoot;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.dese.utils.DisplayUtil;
import com.mimevio.dese.utils.HandlerFlag;
import com.mimevio.dese.utils.ImagePosition;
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
import java.util.List;

public class PlazaAdapter extends RecyclerView.Adapter<PlazaAdapter.PlazaViewHolder> {
    /**
     * Strong reference used for inflating, resources and starting activities; only the Handler
     * goes through the weak reference below.
     */
    private Activity activity;
    /**
     * The constructor replaces null with an empty list so getItemCount can call size(); setDatas
     * assigns its argument as it is.
     */
    private List<CircleDynamicDetail> datas;
    /**
     * Cached at construction and refreshed by each click listener before it is tested, so a login
     * made after the adapter was built is seen on the next tap.
     */
    private boolean isAlreadyLogin = false;
    /**
     * One popup reference shared by all rows; each praise tap from a user who has not reacted
     * replaces it, and row and comment taps read it to decide between dismissing and navigating.
     */
    private PraisePopWindow praisePopWindow = null;
    /**
     * Set to the position of the row most recently bound, which need not be the row on screen or
     * the row being tapped.
     */
    private int currentItem = 0;
    /**
     * Read by the holder Handler so a reaction message that arrives after the activity is
     * collected is dropped rather than acted on.
     */
    WeakReference<Activity> activityWeakReference;

    public PlazaAdapter(Activity activity, List<CircleDynamicDetail> datas) {
        this.activity = activity;
        this.datas = datas;
        activityWeakReference = new WeakReference<>(activity);
        // Login state at creation; the click listeners recheck it before use.
        isAlreadyLogin = UserHelper.isUserLogin(activity);
        if (datas == null) {
            this.datas = new ArrayList<>();
        } else {
            this.datas = datas;
        }
    }

    @Override
    public PlazaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the item layout's root are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.content_item_layout, null);
        return new PlazaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlazaViewHolder holder, final int position) {
        // All binding, including the click listeners, happens in the holder so a recycled holder
        // is fully reset for the new position.
        holder.addDetail(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns true if any praise in the list was made by the current user, comparing ids as ints;
     * a null list gives false. The user id string is parsed before the null check, so a
     * non-numeric id throws NumberFormatException even for a post with no praises.
     */
    private boolean isMyPrised(List<CircleDynamicReplyDetail> prisePersons) {
        boolean isPrised = false;
        Integer userId = Integer.valueOf(UserHelper.getUserId(activity));
        if (prisePersons != null) {
            for (CircleDynamicReplyDetail item : prisePersons) {
                // Each praise must carry a reply user with a non-null id, or this comparison
                // throws.
                if (item.getReplyUser().getUserId().intValue() == userId.intValue()) {
                    isPrised = true;
                }
            }
        }
        return isPrised;
    }

    /**
     * Returns the current user's reply type as a string, or an empty string when the list is null
     * or holds no praise by that user. The loop keeps going after a match, so the last match wins:
     * for praises by user 7 (type 2) and user 9 (type 4), user 9 gets "4".
     */
    private String isMyPrisedType(List<CircleDynamicReplyDetail> prisePersons) {
        String isPrised = "";
        if (prisePersons != null) {
            Integer userId = Integer.valueOf(UserHelper.getUserId(activity));
            for (CircleDynamicReplyDetail item : prisePersons) {
                if (item.getReplyUser().getUserId().intValue() == userId.intValue()) {
                    isPrised = "" + item.getReplyType();
                }
            }
        }
        return isPrised;
    }

    /**
     * Sends the praise request first and then updates the local list at once, without waiting for
     * a reply. The type "-1" removes the current user's praise; any other type must parse as an
     * Integer and is added as a new praise. The post must have a publish user, since its id is
     * read for the request.
     */
    private void clickPrize(CircleDynamicDetail detailBean, String type, Activity activity) {
        NetService netService = NetService.getInstance();
        int replytToUserId = detailBean.getPublishUser().getUserId();
        netService.requestPraise(activity, detailBean.getDynamicId(), replytToUserId, type);
        // Matches by dynamic id rather than by object, so every entry in the list with the same id
        // is updated.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getDynamicId().intValue() == detailBean.getDynamicId().intValue()) {
                // For type "3", a praise is appended with reply type 3, the current user as reply
                // user and the post's author as reply-to user, so the count and icon change on the
                // redraw below.
                if (!"-1".equals(type)) {
                    CircleDynamicReplyDetail tmp = new CircleDynamicReplyDetail();
                    tmp.setDynamicId(datas.get(i).getDynamicId());
                    tmp.setReplyType(Integer.valueOf(type));
                    UserSnapshoot userSnapshoot = new UserSnapshoot();
                    userSnapshoot.setUserId(Integer.valueOf(UserHelper.getUserId(activity)));
                    UserSnapshoot touserSnapshoot = new UserSnapshoot();
                    touserSnapshoot.setUserId(detailBean.getPublishUser().getUserId());
                    tmp.setReplyToUser(touserSnapshoot);
                    tmp.setReplyUser(userSnapshoot);
                    // Creates the list when it is null so the add below cannot fail on a post that
                    // had no praises yet.
                    if (datas.get(i).getPraises() == null) {
                        datas.get(i).setPraises(new ArrayList<CircleDynamicReplyDetail>());
                    }
                    datas.get(i).getPraises().add(tmp);
                } else {
                    List<CircleDynamicReplyDetail> list = datas.get(i).getPraises();
                    if (list != null) {
                        Integer userId = Integer.valueOf(UserHelper.getUserId(activity));
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getReplyUser().getUserId().intValue() == userId.intValue()) {
                                // Removes only the first praise by this user; the break stops the
                                // loop before the index shift caused by the removal can skip or
                                // misread an entry.
                                datas.get(i).getPraises().remove(j);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Rebinds every row, not just the changed one, so the count and reaction icon pick up the
        // edited list.
        notifyDataSetChanged();
    }

    public class PlazaViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private CircularImage itemAvatar;
        private TextView itemName;
        private TextView itemLoc;
        private TextView itemTime;
        private ImageView itemImg;
        private TextView webView;
        private ImageView powerImg;
        private DrawableCenterTextView commentTV;
        private DrawableCenterTextView praiseTV;
        private DrawableCenterTextView shareTV;
        private ImageView isManyImg;
        private AbsoluteLayout labelAndLightView;
        private ImagePosition imagePosition;
        /**
         * Overwritten for each tag inflated in addDetail, so after binding it points at the last
         * tag's TextView.
         */
        private TextView labelTv = null;
        /**
         * Built with no Looper argument, so it uses the looper of the thread creating the holder,
         * which is the UI thread in onCreateViewHolder. PraisePopWindow gets this Handler; a
         * PraisePopFlag message carries the post in obj and the chosen reaction in arg1. The flags
         * map to the type strings cheer 6, cool 3, happy 4, like 2 and sad 5, which addDetail
         * turns back into icons. Returning false leaves the message unconsumed.
         */
        private Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Activity activity = activityWeakReference.get();
                if (activity == null) {
                    return false;
                }
                if (msg.what == HandlerFlag.PraisePopFlag.flag) {
                    // The popup is closed before the request so it does not stay over the row that
                    // is about to be redrawn.
                    if (praisePopWindow != null) {
                        praisePopWindow.dismiss();
                    }
                    CircleDynamicDetail item = (CircleDynamicDetail) msg.obj;
                    // An arg1 matching none of these flags sends no request and changes no data.
                    if (msg.arg1 == HandlerFlag.PraiseCheer.flag) {
                        clickPrize(item, "6", PlazaAdapter.this.activity);
                    } else if (msg.arg1 == HandlerFlag.PraiseCool.flag) {
                        clickPrize(item, "3", PlazaAdapter.this.activity);
                    } else if (msg.arg1 == HandlerFlag.PraiseHappy.flag) {
                        clickPrize(item, "4", PlazaAdapter.this.activity);
                    } else if (msg.arg1 == HandlerFlag.PraiseLike.flag) {
                        clickPrize(item, "2", PlazaAdapter.this.activity);
                    } else if (msg.arg1 == HandlerFlag.PraiseSad.flag) {
                        clickPrize(item, "5", PlazaAdapter.this.activity);
                    }
                }
                return false;
            }
        });

        /**
         * Looks up every child view once so addDetail does no findViewById on the row itself; each
         * holder has its own ImagePosition.
         */
        public PlazaViewHolder(View itemView) {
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
            labelAndLightView = (AbsoluteLayout) itemView.findViewById(R.id.con_item_labellight);
            imagePosition = new ImagePosition();
        }


        /**
         * Every view is set on each call because the holder may still show a previous post; each
         * branch sets both the shown and the hidden state it needs.
         */
        public void addDetail(int position) {
            final CircleDynamicDetail item = datas.get(position);
            currentItem = position;
            // The power icon appears only for posts with a highlight, using mq_find when the
            // highlight has a light user and mq_unfind otherwise.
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
            List<DynamicTag> lables = item.getTags();
            // Clears the overlays left by the post this holder showed before, or tags would pile
            // up on recycled rows.
            labelAndLightView.removeAllViews();
            if (lables != null) {
                for (int j = 0; j < lables.size(); j++) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.lable_show_layout, null);
                    labelTv = (TextView) view.findViewById(R.id.lableName);
                    labelTv.setText(lables.get(j).getTagName());
                    // The tag's stored X is passed to getRealPosition with the screen width and
                    // its Y with 300dp converted to pixels, giving the absolute offsets in the
                    // overlay layout.
                    AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                            imagePosition.getRealPosition(imagePosition.getScreenWidth(activity), lables.get(j).getLocationX().floatValue()),
                            imagePosition.getRealPosition(DisplayUtil.dip2px(activity, 300.0F), lables.get(j).getLocationY().floatValue()));
                    labelAndLightView.addView(view, txtLP);
                }
            }
            HighlightDetail highLightBean = item.getHighlight();
            if (highLightBean != null) {
                // The highlight overlay is added after the tags and uses the same X and Y mapping,
                // but its width wraps its content.
                View view = LayoutInflater.from(activity).inflate(R.layout.lighter_show_layout, null);
                TextView tv = (TextView) view.findViewById(R.id.lighterName);
                tv.setText(highLightBean.getHighlightResult());
                AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        imagePosition.getRealPosition(imagePosition.getScreenWidth(activity), highLightBean.getLocationX()),
                        imagePosition.getRealPosition(DisplayUtil.dip2px(activity, 300.0F), highLightBean.getLocationY()));
                labelAndLightView.addView(view, txtLP);
            }
            itemTime.setText(TimeUtils.newFormatMsgTime(item.getCreateTime(), activity));
            itemName.setText(item.getPublishUser() != null ? item.getPublishUser().getUserAlias() : "");
            String addrTmp = item.getLocation();
            // A location that is null, empty or the literal text "null" hides the location view;
            // the equals calls are written on the constants so a null value cannot throw.
            if ("".equals(addrTmp) || "null".equals(addrTmp) || addrTmp == null) {
                itemLoc.setVisibility(View.GONE);
            } else {
                itemLoc.setVisibility(View.VISIBLE);
                itemLoc.setText(item.getLocation());
            }
            String content = item.getContent();
            // The length test catches every empty string; the null test comes before it so
            // length() is never called on null.
            if (content == "" || content == null || content.length() <= 0) {
                webView.setVisibility(View.GONE);
            } else {
                WidgetUtils widgetUtils = new WidgetUtils();
                widgetUtils.setTitle(activity, webView, content);
            }
            if (item.getCommentCount() != 0) {
                commentTV.setText(item.getCommentCount() + "");
            } else {
                commentTV.setText("0");
            }
            // The praise count is the size of the praise list, so local edits made by clickPrize
            // show after the redraw; a null or empty list shows "0".
            if (item.getPraises() != null) {
                if (item.getPraises().size() > 0) {
                    praiseTV.setText(String.valueOf(item.getPraises().size()));
                } else {
                    praiseTV.setText("0");
                }
            } else {
                praiseTV.setText("0");
            }
            if (item.getPublishUser() != null) {
                String imageUrl = item.getPublishUser().getImgUrl();
                // A null, empty or "null" avatar URL shows the mq_about placeholder instead of
                // starting a load.
                if (imageUrl == null || "".equals(imageUrl) || "null".equals(imageUrl)) {
                    itemAvatar.setImageResource(R.drawable.mq_about);
                } else {
                    ImageLoader.getInstance().displayImage(imageUrl, itemAvatar);
                }
            }
            Resources resources = activity.getResources();
            // The icon follows the current user's own reply type, from 2 for like to 6 for cheer,
            // matching the type strings the Handler sends; users who have not reacted get the
            // plain praise button.
            if (isMyPrised(item.getPraises())) {
                if ("2".equals(isMyPrisedType(item.getPraises()))) {
                    praiseTV.setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.drawable.mq_prise_status_like), null, null, null);
                } else if ("3".equals(isMyPrisedType(item.getPraises()))) {
                    praiseTV.setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.drawable.mq_prise_status_cool), null, null, null);
                } else if ("4".equals(isMyPrisedType(item.getPraises()))) {
                    praiseTV.setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.drawable.mq_prise_status_happy), null, null, null);
                } else if ("5".equals(isMyPrisedType(item.getPraises()))) {
                    praiseTV.setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.drawable.mq_prise_status_sad), null, null, null);
                } else if ("6".equals(isMyPrisedType(item.getPraises()))) {
                    praiseTV.setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.drawable.mq_prise_status_cheer), null, null, null);
                }
            } else {
                praiseTV.setCompoundDrawablesWithIntrinsicBounds(
                        resources.getDrawable(R.drawable.mq_item_priser_button), null, null, null);
            }
            List<CircleDynamicPhoto> dynamicPhotos = item.getDynamicPhotos();
            int dynImgNum = dynamicPhotos != null ? dynamicPhotos.size() : 0;
            // Only the first photo is loaded; the many-images marker appears when the post has two
            // or more photos.
            if (dynamicPhotos != null && dynImgNum > 0) {
                String photoUrl = item.getDynamicPhotos().get(0).getPhotoUrl();
                if (photoUrl != null) {
                    ImageLoader.getInstance().displayImage(photoUrl, itemImg);
                } else {
                    itemImg.setBackgroundResource(R.drawable.mq_about);
                }
                if (dynImgNum > 1) {
                    isManyImg.setVisibility(View.VISIBLE);
                } else {
                    isManyImg.setVisibility(View.GONE);
                }
            } else {
                // With no photos, the pending load is cancelled so an image requested for this
                // holder's previous post cannot arrive late, and the image and background are
                // cleared.
                ImageLoader.getInstance().cancelDisplayTask(itemImg);
                itemImg.setImageDrawable(null);
                itemImg.setBackgroundResource(0);
                isManyImg.setVisibility(View.GONE);
            }
            // A user who has already reacted removes the reaction with one tap and sees no popup;
            // otherwise a new popup is built with this holder's Handler and post and replaces the
            // shared reference.
            praiseTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAlreadyLogin = UserHelper.isUserLogin(activity);
                    if (!isAlreadyLogin) {
                        Intent intent = new Intent(activity, LoginUserActivity.class);
                        activity.startActivity(intent);
                    } else if (isMyPrised(item.getPraises())) {
                        clickPrize(item, "-1", PlazaAdapter.this.activity);
                    } else {
                        praisePopWindow = new PraisePopWindow(activity, itemView, handler, item);
                        if (praisePopWindow.isShowing()) {
                            praisePopWindow.dismiss();
                        } else {
                            praisePopWindow.showPopWindow();
                        }
                    }
                }
            });

            // When a popup is showing, from this or any other row, the first tap only dismisses it
            // and redraws; otherwise the tap opens the detail screen with the post id under the
            // extra "id".
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                            notifyDataSetChanged();
                        } else {
                            Intent intent = new Intent(activity, SquareDetailActivity.class);
                            intent.putExtra("id", item.getDynamicId());
                            activity.startActivity(intent);
                        }
                    }
                }
            });
            // Same handling as the row tap: dismiss a showing popup first, otherwise open the
            // detail screen for this post.
            commentTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                            notifyDataSetChanged();
                        } else {
                            Intent intent = new Intent(activity, SquareDetailActivity.class);
                            intent.putExtra("id", item.getDynamicId());
                            activity.startActivity(intent);
                        }
                    }
                }
            });
            shareTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing also requires login, rechecked here at tap time.
                    isAlreadyLogin = UserHelper.isUserLogin(activity);
                    if (!isAlreadyLogin) {
                        Intent intent = new Intent(activity, LoginUserActivity.class);
                        activity.startActivity(intent);
                    } else {
                        // Shares the text and the first photo URL (none for a post without photos),
                        // with no target link.
                        List<CircleDynamicPhoto> photos = item.getDynamicPhotos();
                        showShare("分享图片", item.getContent(), photos != null && !photos.isEmpty() ? photos.get(0).getPhotoUrl() : null, null);
                    }
                }
            });
        }
    }

    /**
     * Replaces the list reference only; the caller has to notify the adapter, and passing null
     * makes the next getItemCount throw.
     */
    public void setDatas(List<CircleDynamicDetail> result) {
        this.datas = result;
    }

    /**
     * 分享功能实现
     */
    private void showShare(String subject, String content, String ImageUrL, String targUrl) {
        // Registers the custom platforms and sets the same subject, text, image and link for QQ,
        // Sina, Weixin and WX circle before opening the share sheet, so each target has content
        // when chosen.
        AppContext.getInstance().addCustomPlatforms(activity);
        AppContext.getInstance().setQQShareContent(activity, subject, content, ImageUrL, targUrl);
        AppContext.getInstance().setSinaShareContent(activity, subject, content, ImageUrL, targUrl);
        AppContext.getInstance().setWeixinShareContent(activity, subject, content, ImageUrL, targUrl);
        AppContext.getInstance().setWXCircleShareContent(activity, subject, content, ImageUrL, targUrl);
        AppContext.getInstance().openShare(activity);
    }
}
