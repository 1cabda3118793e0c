/*
 * Binds a list of CircleDynamicDetail items to RecyclerView rows. Each row shows the publisher's
 * avatar, alias, location and time, plus the first photo. Tag labels and a highlight marker are
 * placed over the photo in an AbsoluteLayout, and comment and praise counts are shown. Praising
 * either removes the current user's existing praise, or opens a PraisePopWindow that reports the
 * chosen reaction through the handler to clickPrize. clickPrize sends the request through
 * NetService, edits the item's praise list in place and refreshes every row. praisePopWindow and
 * selectDynamic are shared by all rows, and every click handler checks login again before acting.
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

/**
 * adapter of plaza view
 */
public class PlazaAdapterForDama extends RecyclerView.Adapter<PlazaAdapterForDama.PlazaViewHolder> {
    /**
     * Set to the praise list of the item whose popup was most recently created.
     */
    private List<CircleDynamicReplyDetail> priseDatas =null;//for prise datas;
    /**
     * Cached login state. Each click handler refreshes it from UserHelper before reading it, so a
     * login made after construction is seen.
     */
    private boolean isAlreadyLogin= false;
    /**
     * One popup shared by every row, null until the first praise click on an item the user has not
     * praised. Row and comment clicks use it to decide whether a tap only dismisses the popup.
     */
    private PraisePopWindow praisePopWindow =null;//pop window
    /**
     * Overwritten with each bound position. With recycling this is the most recently bound row,
     * which is not necessarily the one on screen or clicked.
     */
    private  int currentItem=0;
    private Activity activity;
    private List<CircleDynamicDetail> datas;
    /**
     * Read only by the handler, which skips a reaction message once the activity has been
     * collected.
     */
    WeakReference<Activity> activityWeakReference;
    /**
     * Holds the dynamic id, as a string, of the item whose popup was opened. It is cleared before
     * each add, so it holds at most one entry, and cleared again when the popup is dismissed or a
     * reaction is picked.
     */
    public List<String> selectDynamic;
    /**
     * The handler field initializer runs as part of this constructor and binds to the calling
     * thread's Looper, so the adapter must be built on a thread that has one, such as the main
     * thread.
     */
    public PlazaAdapterForDama(Activity activity, List<CircleDynamicDetail> datas) {
        this.activity = activity;
        this.datas = datas;
        activityWeakReference =new WeakReference<>(activity);
        isAlreadyLogin= UserHelper.isUserLogin(activity);
        selectDynamic =new LinkedList<String>();
        // A null list is swapped for an empty ArrayList so getItemCount returns 0 instead of
        // throwing.
        if (datas==null)
        {
            this.datas=new ArrayList<>();
        }else{
            this.datas=datas;
        }
    }

    @Override
    public PlazaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.content_item_fordama, null);
        return new PlazaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlazaViewHolder holder, int position) {
       // All per-row binding, including click listeners, happens in the holder.
       holder.addDetail(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * add hole view details
     */
    public class PlazaViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows RecyclerView.ViewHolder.itemView with the same view, which the click listeners
         * and popup anchor use.
         */
        private View itemView;
        private CircularImage itemAvatar;
        private TextView itemName;
        private TextView itemLoc;
        private TextView itemTime;
        private ImageView itemImg;
        private ImageView powerImg;
        private DrawableCenterTextView commentTV;
        private DrawableCenterTextView praiseTV;
        private DrawableCenterTextView shareTV;
        private ImageView isManyImg;
        //for label and light view
        private TextView labelTv=null;
        private AbsoluteLayout labelAndLightView;
        private TextView firstFindlighter;
        private View thirdView;
        /**
         * One converter per holder, used to turn each tag's and highlight's stored coordinates
         * into pixel offsets.
         */
        private ImagePosition imagePosition;//计算显示图片的位置



        public PlazaViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemAvatar = (CircularImage) itemView.findViewById(R.id.round_img);
            itemName = (TextView) itemView.findViewById(R.id.con_item_name);
            itemLoc = (TextView) itemView.findViewById(R.id.con_item_loc);
            itemTime = (TextView) itemView.findViewById(R.id.con_item_time);
            itemImg = (ImageView) itemView.findViewById(R.id.con_item_img);
            powerImg = (ImageView) itemView.findViewById(R.id.con_item_powerview);
            commentTV = (DrawableCenterTextView) itemView.findViewById(R.id.con_item_comment);
            praiseTV = (DrawableCenterTextView) itemView.findViewById(R.id.con_item_praise);
            shareTV = (DrawableCenterTextView) itemView.findViewById(R.id.con_item_share);
            isManyImg = (ImageView) itemView.findViewById(R.id.con_item_many_images);
            labelAndLightView= (AbsoluteLayout) itemView.findViewById(R.id.con_item_labellight);
            firstFindlighter= (TextView) itemView.findViewById(R.id.firstFindlighter);
            thirdView=itemView.findViewById(R.id.thirdView);//这个上面的一条线
            imagePosition=new ImagePosition();

        }
        /**
         * Rebinds the holder from datas.get(position). Holders are recycled, so most views are set
         * in both branches of their checks, and fresh listeners capture this call's item as a
         * final local.
         */
        public void addDetail(final int  position)
        {
            final CircleDynamicDetail item = datas.get(position);
            currentItem=position;//now the current item
            //show power view if use has find high light
            if (item.getHighlight()!=null)
            {
                powerImg.setVisibility(View.VISIBLE);
                if (item.getHighlight().getLightUser()!=null)
                {
                    powerImg.setImageResource(R.drawable.mq_find);
                    thirdView.setVisibility(View.VISIBLE);//show text view
                    firstFindlighter.setText(item.getHighlight().getLightUser().getUserAlias());
                }else{
                    thirdView.setVisibility(View.GONE);
                    powerImg.setImageResource(R.drawable.mq_unfind);
                }
            }else{
                thirdView.setVisibility(View.GONE);
                powerImg.setVisibility(View.GONE);
            }
            //add image position
            List<DynamicTag> lables= item.getTags();//get all the labell
            // Clearing first stops a recycled holder from keeping the previous item's tag and
            // highlight views on top of the new ones.
            labelAndLightView.removeAllViews();
           //add all the label
                if (lables!=null)
                {
                    // Each tag gets a freshly inflated view. X is resolved against the screen
                    // width and Y against 300 dp converted to pixels, both through
                    // getRealPosition. labelTv is a holder field reused per tag, so after the loop
                    // it refers only to the last label.
                    for (int j=0;j<lables.size();j++)
                    {
                        //get bigView for measure and layout view
                        View view= LayoutInflater.from(activity).inflate(R.layout.lable_show_layout,null);
                        //load location
                        labelTv= (TextView) view.findViewById(R.id.lableName);
                        labelTv.setText(lables.get(j).getTagName());
                        // 计算imge在屏幕上真实的显示位置
                        AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                imagePosition.getRealPosition(imagePosition.getScreenWidth(activity),lables.get(j).getLocationX().floatValue()),
                                imagePosition.getRealPosition(DisplayUtil.dip2px(activity,300.0F),lables.get(j).getLocationY().floatValue()));
                        labelAndLightView.addView(view,txtLP);
                    }
                }
                // for light view
               final HighlightDetail highLightBean =item.getHighlight();//for high light
                // Added after the tags, so within the AbsoluteLayout the highlight view is drawn
                // above them. Unlike tags it uses WRAP_CONTENT width.
                if (highLightBean!=null)
                {
                    //get bigView for measure and layout view
                    View view = LayoutInflater.from(activity).inflate(R.layout.lighter_show_layout, null);
                    TextView tv = (TextView) view.findViewById(R.id.lighterName);
                    tv.setText(highLightBean.getHighlightResult());
                    // 计算imge在屏幕上真实的显示位置
                    AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            imagePosition.getRealPosition(imagePosition.getScreenWidth(activity), highLightBean.getLocationX()),
                            imagePosition.getRealPosition(DisplayUtil.dip2px(activity, 300.0F), highLightBean.getLocationY()));
                    labelAndLightView.addView(view, txtLP);
            }
            itemTime.setText(TimeUtils.newFormatMsgTime(item.getCreateTime(), activity));
            // A dynamic without a publish user shows no name; the avatar step below checks it too.
            itemName.setText(item.getPublishUser()!=null?item.getPublishUser().getUserAlias():"");
            String addrTmp = item.getLocation();
            // Null, empty and the literal text "null" all hide the location. The equals calls are
            // made on the constants, so a null addrTmp causes no exception.
            if (("".equals(addrTmp)) || ("null".equals(addrTmp)) || (addrTmp==null)) {
                itemLoc.setVisibility(View.GONE);
            } else {
                itemLoc.setVisibility(View.VISIBLE);
                itemLoc.setText(item.getLocation());
            }
            // Both branches produce the decimal count; a count of 0 shows "0" either way.
            if (item.getCommentCount() != 0) {
                commentTV.setText(item.getCommentCount()+"");
            } else {
                commentTV.setText("0");
            }
            //praises
            if (item.getPraises()!=null)
            {
                if (item.getPraises().size()>0)
                {
                    praiseTV.setText(item.getPraises().size()+"");
                }else{
                    praiseTV.setText("0");
                }
            }else{
                praiseTV.setText("0");
            }
            //set user portrait
            if (item.getPublishUser()!=null)
            {
                String imageUrl=item.getPublishUser().getImgUrl();
                if ((imageUrl!=null)&&!("".equals(imageUrl))&&!("null".equals(imageUrl)))
                {
                    ImageLoader.getInstance().displayImage(imageUrl, itemAvatar);
                }else{
                    itemAvatar.setImageResource(R.drawable.mq_about);
                }
            }
            //if me iis prised ,then
            final Resources resources=activity.getResources();
            // The current user's reply type picks the icon: "2" like, "3" cool, "4" happy, "5"
            // sad, "6" cheer. A type outside 2 to 6 leaves the icon unchanged here. Users who have
            // not praised get the plain button.
            if (isMyPrised(item.getPraises()))
            {
                if("2".equals(isMyPrisedType(item.getPraises())))
                {
                    praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_like), null, null, null);
                }else   if("3".equals(isMyPrisedType(item.getPraises())))
                {
                    praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_cool), null, null, null);
                }else   if("4".equals(isMyPrisedType(item.getPraises())))
                {
                    praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_happy), null, null, null);
                }else   if("5".equals(isMyPrisedType(item.getPraises())))
                {
                    praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_sad), null, null, null);
                }else   if("6".equals(isMyPrisedType(item.getPraises())))
                {
                    praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_cheer), null, null, null);
                }
            }else{
                praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_item_priser_button), null, null, null);
            }
            //set dynamic image
            List<CircleDynamicPhoto> dynamicPhotos = item.getDynamicPhotos();
            // Only the first photo is shown. The many-images marker appears when there is more
            // than one, for example 3 photos give photo 0 plus a visible marker, and 1 photo hides
            // it.
            int dynImgNum=dynamicPhotos == null ? 0 : dynamicPhotos.size();
            if(dynamicPhotos != null&&dynImgNum>0){
                String photoUrl= item.getDynamicPhotos().get(0).getPhotoUrl();
                if (photoUrl!=null)
                {
                    ImageLoader.getInstance().displayImage(photoUrl, itemImg);
                }else{
                    itemImg.setBackgroundResource(R.drawable.mq_about);
                }
                if(dynImgNum>1){
                    isManyImg.setVisibility(View.VISIBLE);
                }
                else{
                    isManyImg.setVisibility(View.GONE);
                }
            }else{
                // With no photos, any pending load for this view is cancelled first, so a slow
                // load from an earlier binding cannot land in the recycled view. Then both image
                // and background are cleared.
                ImageLoader.getInstance().cancelDisplayTask(itemImg);
                itemImg.setImageDrawable(null);
                itemImg.setBackgroundResource(0);
                isManyImg.setVisibility(View.GONE);
            }
            //add action
            praiseTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAlreadyLogin= UserHelper.isUserLogin(activity);
                    if(!isAlreadyLogin)
                    {
                        Intent intent = new Intent(activity, LoginUserActivity.class);
                        activity.startActivity(intent);
                    }else{
                        if (isMyPrised(item.getPraises()))
                        {
                            clickPrize(item, "-1",activity);
                        }
                        else{
                                    praisePopWindow = new PraisePopWindow(activity, itemView, handler, item);
                                    priseDatas =item.getPraises();//get split all prise person
                                    if (praisePopWindow.isShowing()) {
                                        //if the pop window is show ,click dismiss the window
                                        selectDynamic.clear();
                                        praisePopWindow.dismiss();
                                    } else {
                                        //if not show then show the window ,and clear the instance
                                        selectDynamic.clear();
                                        selectDynamic.add(item.getDynamicId() + "");
                                        praisePopWindow.showPopWindow();
                                    }
                                }

                        }


                }
            });
            // When the shared popup exists and is showing, a row tap only dismisses it, clears the
            // selection and rebinds all rows. Otherwise the tap opens SquareDetailActivity with
            // the dynamic id under the "id" extra.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAlreadyLogin= UserHelper.isUserLogin(activity);
                    if(!isAlreadyLogin)
                    {
                        Intent intent = new Intent(activity, LoginUserActivity.class);
                        activity.startActivity(intent);
                    }else{
                        if (praisePopWindow==null)
                        {
                            Intent intent = new Intent(activity, SquareDetailActivity.class);
                            intent.putExtra("id", item.getDynamicId());
                            activity.startActivity(intent);
                        }else{
                            if (praisePopWindow.isShowing())
                            {
                                praisePopWindow.dismiss();
                                selectDynamic.clear();
                                notifyDataSetChanged();
                            }else{
                                Intent intent = new Intent(activity, SquareDetailActivity.class);
                                intent.putExtra("id", item.getDynamicId());
                                activity.startActivity(intent);
                            }
                        }

                    }
                }
            });

            // Follows the same rules as a row tap: it dismisses a showing popup, or else opens the
            // detail screen for this item.
            commentTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //dismiss pop window ,if the pop widnow is show
                    isAlreadyLogin= UserHelper.isUserLogin(activity);
                    if(!isAlreadyLogin)
                    {
                        Intent intent = new Intent(activity, LoginUserActivity.class);
                        activity.startActivity(intent);
                    }else{
                        if (praisePopWindow==null)
                        {
                            Intent intent = new Intent(activity, SquareDetailActivity.class);
                            intent.putExtra("id", item.getDynamicId());
                            activity.startActivity(intent);
                        }else{
                      if (praisePopWindow.isShowing())
                        {
                            praisePopWindow.dismiss();
                            selectDynamic.clear();
                            notifyDataSetChanged();
                        }else{
                            Intent intent = new Intent(activity, SquareDetailActivity.class);
                            intent.putExtra("id", item.getDynamicId());
                            activity.startActivity(intent);
                        }
                          }
                    }
                }
            });
            // Logged-out users go to login instead of the share panel.
            shareTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAlreadyLogin= UserHelper.isUserLogin(activity);
                    if(!isAlreadyLogin)
                    {
                        Intent intent = new Intent(activity, LoginUserActivity.class);
                        activity.startActivity(intent);
                     }else{
                        // Shares the item's text with the URL of its first photo, if it has one. No
                        // link URL is passed.
                        List<CircleDynamicPhoto> photos=item.getDynamicPhotos();
                        showShare("分享图片",item.getContent(),photos!=null&&!photos.isEmpty()?photos.get(0).getPhotoUrl():null,null);
                    }

                }
            });
    }
    }
    /**
     * Returns true if any entry's reply user id equals the logged-in user's id, and false for a
     * null or empty list. Each entry needs a reply user with a non-null id, or the intValue call
     * throws.
     */
    private boolean isMyPrised(List<CircleDynamicReplyDetail> prisePersons){
        boolean isPrised=false;
        Integer userId=Integer.valueOf(UserHelper.getUserId(activity));
        if (prisePersons!=null)
        {
            for (CircleDynamicReplyDetail item:prisePersons)
            {
                if (item.getReplyUser().getUserId().intValue()==userId.intValue())
                {
                    isPrised=true;
                }
            }
        }
        return isPrised;
    }
    /**
     * Returns the reply type of the last entry by the current user, as a string, or "" when none
     * match or the list is null. Example: entries by user 7 with types 2 then 4 give "4" for user
     * 7.
     */
    private String isMyPrisedType(List<CircleDynamicReplyDetail> prisePersons){
        String isPrised="";
        if (prisePersons!=null)
        {
            Integer userId=Integer.valueOf(UserHelper.getUserId(activity));
            for (CircleDynamicReplyDetail item:prisePersons)
            {
                if (item.getReplyUser().getUserId().intValue()==userId.intValue())
                {
                    isPrised=""+item.getReplyType();
                }
            }
        }
        return isPrised;
    }
    /**
     * The popup posts a message with what equal to PraisePopFlag, the item in obj and the chosen
     * reaction flag in arg1. Each flag maps to a type code passed to clickPrize: cheer 6, cool 3,
     * happy 4, like 2, sad 5. Returning false lets the Handler's own handleMessage run after this
     * callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            final Activity currentActivity =activityWeakReference.get();
            if(currentActivity!=null && msg.what == HandlerFlag.PraisePopFlag.flag)
            {
                        //dismiss the pop window
                        if (praisePopWindow!=null)
                        {
                            praisePopWindow.dismiss();
                        }
                        CircleDynamicDetail item= (CircleDynamicDetail) msg.obj;
                        if( msg.arg1== HandlerFlag.PraiseCheer.flag){
                           clickPrize(item,"6",activity);
                            selectDynamic.clear();
                        }else if(msg.arg1==HandlerFlag.PraiseCool.flag)
                        {
                            clickPrize(item,"3",activity);
                            selectDynamic.clear();
                        }else if(msg.arg1==HandlerFlag.PraiseHappy.flag)
                        {
                            clickPrize(item,"4",activity);
                            selectDynamic.clear();
                        }else  if(msg.arg1==HandlerFlag.PraiseLike.flag){
                            clickPrize(item,"2",activity);
                            selectDynamic.clear();
                        }else if(msg.arg1==HandlerFlag.PraiseSad.flag)
                        {
                            clickPrize(item,"5",activity);
                            selectDynamic.clear();
                        }
            }
            return false;
        }

    });
    /**
     * prise only one time
     * @param detailBean
     * @param type
     */
    private void clickPrize(CircleDynamicDetail detailBean , String type,Activity activity){
        NetService netService= NetService.getInstance();
        int replytToUserId=detailBean.getPublishUser().getUserId();//publish user who publish this blog
        netService.requestPraise(activity,detailBean.getDynamicId(), replytToUserId, type);
        for (int i=0;i<datas.size();i++ )
        {
            if (datas.get(i).getDynamicId().intValue()==detailBean.getDynamicId().intValue()){
                //add local
                if (!"-1".equals(type))
                {
                    CircleDynamicReplyDetail tmp =new CircleDynamicReplyDetail();
                    tmp.setDynamicId(datas.get(i).getDynamicId());
                    tmp.setReplyType(Integer.valueOf(type));
                    UserSnapshoot userSnapshoot=new UserSnapshoot();
                    userSnapshoot.setUserId(Integer.valueOf(UserHelper.getUserId(activity)));
                    UserSnapshoot touserSnapshoot=new UserSnapshoot();
                    touserSnapshoot.setUserId(detailBean.getPublishUser().getUserId());//dynamic publish user id
                    tmp.setReplyToUser(touserSnapshoot);
                    tmp.setReplyUser(userSnapshoot);
                    // A dynamic with no praises gets a new list before the first record is added.
                    if (datas.get(i).getPraises()==null)
                    {
                        datas.get(i).setPraises(new ArrayList<CircleDynamicReplyDetail>());
                    }
                    datas.get(i).getPraises().add(tmp);//at last  add
                }else {
                    // delete
                    List<CircleDynamicReplyDetail> list=datas.get(i).getPraises();
                    if (list!=null)
                    {
                        Integer userId=Integer.valueOf(UserHelper.getUserId(activity));
                        for (int j=0;j<list.size();j++ )
                        {
                            if (list.get(j).getReplyUser().getUserId().intValue()==userId.intValue())
                            {
                                datas.get(i).getPraises().remove(j);
                                // Only the first matching record is removed, so a user listed
                                // twice keeps one entry.
                                break;
                            }
                        }
                    }

                }
            }

        }
        // Rebinds every row so counts and icons reflect the edited praise lists.
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying, so callers must trigger a refresh. Unlike the
     * constructor it does not turn null into an empty list.
     */
    public void setDatas(List<CircleDynamicDetail> result) {
        datas = result;
    }

    /**
     * 快捷分享
     */
    private void  showShare(String SubjectTitle,String shareContent,  String shareImgUrl, String shareLinkUrl){
        //add platims for share
        AppContext.getInstance().addCustomPlatforms(activity);
        //set all platies content
        AppContext.getInstance().setQQShareContent(activity,SubjectTitle,shareContent,shareImgUrl,shareLinkUrl);
        AppContext.getInstance().setSinaShareContent(activity, SubjectTitle,shareContent,shareImgUrl,shareLinkUrl);
        AppContext.getInstance().setWeixinShareContent(activity, SubjectTitle,shareContent,shareImgUrl,shareLinkUrl);
        AppContext.getInstance().setWXCircleShareContent(activity,SubjectTitle,shareContent,shareImgUrl,shareLinkUrl);
        AppContext.getInstance().openShare(activity);
    }

}
