/*
 * Binds one plaza post (SquareBean) into a recycled RecyclerView row and handles that row's
 * clicks. addDetail fills in the avatar, name, time, location, text, counts, first photo and the
 * label and highlight overlays, then attaches click listeners that send logged-out users to the
 * login screen. Picking a reaction in the PraisePopWindow posts a message to the handler, which
 * calls clickPrize. clickPrize sends the reaction in an AsyncTask, rebuilds the praise list from
 * the reply and writes it into every matching post in the list given to setDatas, then refreshes
 * the adapter. The selectDynamic list, shared with the adapter, holds the id of the post whose
 * picker is open.
 */
package com.mimevio.dese.plaza.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevio.activity.login_register.LoginUserActivity;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.bean.dynamic.DynamicPhotos;
import com.mimevio.bean.dynamic.DynamicPriseBean;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.bean.square.SquareBean;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.HighLightBean;
import com.mimevio.dese.utils.DisplayUtil;
import com.mimevio.dese.utils.HandlerFlag;
import com.mimevio.dese.utils.ImagePosition;
import com.mimevio.dese.utils.WidgetUtils;
import com.mimevio.dese.widget.DrawableCenterTextView;
import com.mimevio.dese.widget.PraisePopWindow;
import com.mimevio.service.MQ_Service;
import com.mimevio.service.MQ_ServiceImpl;
import com.mimevio.utils.AppContext;
import com.mimevio.utils.Const;
import com.mimevio.utils.ProgressDialogUtil;
import com.mimevio.utils.TimeUtils;
import com.mimevio.utils.UserHelper;
import com.mimevio.widget.modifyview.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlazaViewHolder extends RecyclerView.ViewHolder{

	/**
	 * Backing list of the adapter, set through setDatas. clickPrize writes praise results into it,
	 * so it must be set before any reaction is sent.
	 */
	private List<SquareBean> datas;
	private Activity activity;
	private CircularImage itemAvatar;
	private TextView itemName;
	private TextView itemLoc;
	private TextView itemTime;
	private ImageView itemImg;
	private TextView webView;
	private ImageView powerImg;
	private DrawableCenterTextView commentTV;
	private DrawableCenterTextView praiseTV; 
	private boolean isAlreadyLogin = false;
	/**
	 * Stays null until the first praise click on this holder, so item and comment taps open the
	 * detail screen directly until then.
	 */
	private PraisePopWindow praisePopWindow = null;
	private SquareBean item;
	private View itemView;
	public List<String> selectDynamic;
	private RecyclerView.Adapter adapter;
	/**
	 * Adapter position of the post last bound by addDetail.
	 */
	private int currentItem = 0;
	private DrawableCenterTextView shareTV; // 分享
	private ImageView isManyImg;// 几张图片
    private AbsoluteLayout labelAndLightView;// 标签&打光
    private ImagePosition imagePosition;
	/**
	 * Lets the handler ignore messages once the activity is gone.
	 */
	private WeakReference<Activity> activityWeakReference;
	private TextView labelTv = null;
	
	/**
	 * Views are looked up once here because the holder is reused for many posts and only rebound
	 * through addDetail.
	 */
	public PlazaViewHolder(final View itemView, final List<String> selectDynamic, final Activity activity, WeakReference<Activity> activityWeakReference, final RecyclerView.Adapter adapter) {
		super(itemView);
		this.itemView = itemView;
		this.selectDynamic = selectDynamic;
		this.activity = activity;
		this.activityWeakReference = activityWeakReference;
		this.adapter = adapter;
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
	 * Must be called on every bind. Each visual state is set explicitly, so values from the post
	 * previously shown in this recycled row do not remain.
	 */
	public void addDetail(final SquareBean item,int position) {
		this.item = item;
		this.currentItem = position;
		// The power icon is shown only when the post has a highlight; a light user picks the found
		// icon over the unfound one.
		if(item.getHighlight()!=null){// 打光
			powerImg.setVisibility(View.VISIBLE);
			if(item.getHighlight().getLightUser()!=null){
				powerImg.setImageResource(R.drawable.mq_find);
			}else{
				powerImg.setImageResource(R.drawable.mq_unfind);
			}
		}else{
			powerImg.setVisibility(View.GONE);
		}

		List<DynamicLableBean> lables = item.getLables();
	    // Clearing first is required because the row is recycled; without it, overlays from
	    // earlier posts would pile up on top of each other.
	    labelAndLightView.removeAllViews();
		if(lables!=null){
	    	for(int i=0;i<lables.size();i++){
	    	    View view =  LayoutInflater.from(activity).inflate(R.layout.lable_show_layout, null);
		    	labelTv = (TextView) view.findViewById(R.id.lableName);
		    	labelTv.setText(lables.get(i).getName());
		    	// X is derived from the screen width and the label's stored left value, and Y from
		    	// a 300dp height and its stored top value, both through
		    	// ImagePosition.getRealPosition.
		    	AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(
		    			AbsoluteLayout.LayoutParams.MATCH_PARENT,
		    			AbsoluteLayout.LayoutParams.MATCH_PARENT, 
		    			imagePosition.getRealPosition(imagePosition.getScreenWidth(activity), (float) lables.get(i).getLeft()),
	    			    imagePosition.getRealPosition(DisplayUtil.dip2px(activity, 300), (float) lables.get(i).getTop())
		    			);
		    	labelAndLightView.addView(view, txtLP);// 添加标签
	    	}
	    }
	    HighLightBean highLightBean = item.getHighlight();
	    if(highLightBean!=null){
    	    View view =  LayoutInflater.from(activity).inflate(R.layout.lighter_show_layout, null);
    	    TextView tv = (TextView) view.findViewById(R.id.lighterName);
    	    tv.setText(highLightBean.getDamaName());
	    	// The highlight tag uses the same mapping as the labels, from its locationX and
	    	// locationY, but wraps its width.
	    	AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(
	    			AbsoluteLayout.LayoutParams.WRAP_CONTENT,
	    			AbsoluteLayout.LayoutParams.MATCH_PARENT, 
	    			imagePosition.getRealPosition(imagePosition.getScreenWidth(activity), highLightBean.getLocationX()),
	    			imagePosition.getRealPosition(DisplayUtil.dip2px(activity, 300), highLightBean.getLocationY()
	    			));
	    	labelAndLightView.addView(view, txtLP);// 添加打光
	    }
		
		// createTime must be a numeric string; Long.parseLong throws on null or non-numeric text.
		itemTime.setText(TimeUtils.newFormatMsgTime(Long.parseLong(item.getCreateTime()), activity));
		// A post without a publish user shows no name, as the avatar step below checks too.
		itemName.setText(item.getPublishUser() != null ? item.getPublishUser().getUserAlias() : "");
		
		String addrTmp = item.getLocation();
		// The literal text "null" is treated like a missing location and hides the line.
		if ("".equals(addrTmp) ||"null".equals(addrTmp) || addrTmp == null) {
			itemLoc.setVisibility(View.GONE);
		}else {
			itemLoc.setVisibility(View.VISIBLE);
			itemLoc.setText(item.getLocation());
		}
		
		String content = item.getContent();
		if (content != "" && content != null && content.length() > 0) {
			WidgetUtils widgetUtils = new WidgetUtils();
			widgetUtils.setTitle(activity, webView, content);
		}else {
			webView.setVisibility(View.GONE);
		}
		
		// 评论次数			
		if (!"null".equals(item.getCommentCount())) {
			commentTV.setText(item.getCommentCount());
		}else {
			commentTV.setText("0");
		}
		
		// 赞次数
		if (item.getPrisePersons() != null) {
			if (item.getPrisePersons().size() > 0) {
				praiseTV.setText(String.valueOf(item.getPrisePersons().size()));
			}else {
				praiseTV.setText("0");
			}
		}else {
			praiseTV.setText("0");
		}
		
		// 头像
		if (item.getPublishUser() != null) {
			String imageUrl = item.getPublishUser().getImgUrl();
			if (imageUrl != null && !"".equals(imageUrl) && !"null".equals(imageUrl)) {
				 ImageLoader.getInstance().displayImage(imageUrl, itemAvatar);
			}else {
				itemAvatar.setImageResource(R.drawable.mq_about);
			}
		}
		
		
		
		Resources resources = activity.getResources();
		// The reaction icon follows the current user's replyType: 2 like, 3 cool, 4 happy, 5 sad,
		// 6 cheer. Any other value leaves the icon untouched, and the plain praise button is shown
		// when the user has not praised.
		if (isMyPrised(item.getPrisePersons())) {
			if ("2".equals(isMyPrisedType(item.getPrisePersons()))) {
				praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_like), null, null, null);
			}else if ("3".equals(isMyPrisedType(item.getPrisePersons()))) {
				praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_cool), null, null, null);
			}else if ("4".equals(isMyPrisedType(item.getPrisePersons()))) {
				praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_happy), null, null, null);
			}else if ("5".equals(isMyPrisedType(item.getPrisePersons()))) {
				praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_sad), null, null, null);
			}else if ("6".equals(isMyPrisedType(item.getPrisePersons()))) {
				praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_cheer), null, null, null);
			}
		}else {
			praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_item_priser_button), null, null, null);
		}
		List<DynamicPhotos> dynamicPhotos = item.getDynamicPhotos();
		int dynImgNum = dynamicPhotos != null ? dynamicPhotos.size() : 0;
		// Only the first photo is shown; the multi-image badge appears when there are two or more.
		// For example, three photos show photo 0 with the badge.
		if (dynamicPhotos != null && dynImgNum > 0) {
			String photoUrl = item.getDynamicPhotos().get(0).getPhotoUrl();
			if (photoUrl != null) {
				ImageLoader.getInstance().displayImage(photoUrl, itemImg);
			}else {
				itemImg.setBackgroundResource(R.drawable.mq_about);
			}
			
			if(dynImgNum > 1){
				isManyImg.setVisibility(View.VISIBLE);
			}else{
				isManyImg.setVisibility(View.GONE);
			}
		}else {
			// Cancelling the pending load keeps an image still loading for the previous post from
			// landing in this recycled view after it is cleared.
			ImageLoader.getInstance().cancelDisplayTask(itemImg);
			itemImg.setImageDrawable(null);
			itemImg.setBackgroundResource(0);
			isManyImg.setVisibility(View.GONE);
		}
		
		// 赞
		praiseTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The login state is read again on every click rather than at bind time, so a
				// login made after binding is respected.
				isAlreadyLogin = UserHelper.isUserLogin(activity);
				if(!isAlreadyLogin){
					//如果用户没有登录
					Intent intent = new Intent(activity, LoginUserActivity.class);
					activity.startActivity(intent);
				}else {
					// A user who already praised sends replyType "-1" at once instead of opening
					// the picker.
					if (isMyPrised(item.getPrisePersons())) {//是否有赞过
						clickPrize(item, "-1", activity);
					}else {
						// The popup gets the handler so a chosen reaction comes back as a message.
						// selectDynamic is reset to just this post's id so the adapter can tell
						// which row has the picker open.
						praisePopWindow = new PraisePopWindow(activity, itemView, handler, item);
						//显示或隐藏PopuWindow        	
						if(praisePopWindow.isShowing()){
							 selectDynamic.clear();
							praisePopWindow.dismiss();
						}else{
							selectDynamic.clear();
							selectDynamic.add(item.getDynamicId());
							praisePopWindow.showPopWindow(); // 显示PopupWindow
						}
					}
				}
			}
		});
		
		
		itemView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				isAlreadyLogin = UserHelper.isUserLogin(activity);
				if(!isAlreadyLogin){
					//如果用户没有登录
					Intent intent = new Intent(activity, LoginUserActivity.class);
					activity.startActivity(intent);
				}else {
					// Once a picker has been created, a tap while it is showing only dismisses it,
					// clears the selection and rebinds the list; otherwise the tap opens the
					// detail screen. dynamicId must parse as an int.
					if(praisePopWindow == null){
						Intent intent = new Intent(activity, SquareDetailActivity.class);
						intent.putExtra("id", Integer.parseInt(item.getDynamicId()));
						activity.startActivity(intent);
					}else{
						if(praisePopWindow.isShowing()){
							praisePopWindow.dismiss();
							selectDynamic.clear();
							adapter.notifyDataSetChanged();
						}else{
						    Intent intent = new Intent(activity, SquareDetailActivity.class);
							intent.putExtra("id", Integer.parseInt(item.getDynamicId()));
							activity.startActivity(intent);
						}
					}
				}
			}
		});
		
		// 评论
		commentTV.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				isAlreadyLogin = UserHelper.isUserLogin(activity);
				if(!isAlreadyLogin){
					Intent intent = new Intent(activity, LoginUserActivity.class);
					activity.startActivity(intent);
				}else{
					// Follows the same rules as the row tap: dismiss an open picker, otherwise
					// open the detail screen for this post.
					if(praisePopWindow == null){
						Intent intent = new Intent(activity, SquareDetailActivity.class);
						intent.putExtra("id", Integer.parseInt(item.getDynamicId()));
						activity.startActivity(intent);
					}else{
						if(praisePopWindow.isShowing()){
							praisePopWindow.dismiss();
							selectDynamic.clear();
							adapter.notifyDataSetChanged();
						}else{
						    Intent intent = new Intent(activity, SquareDetailActivity.class);
							intent.putExtra("id", Integer.parseInt(item.getDynamicId()));
							activity.startActivity(intent);
						}
					}
				}
			}
		});
		
		// 分享
		shareTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isAlreadyLogin = UserHelper.isUserLogin(activity);
				if(!isAlreadyLogin){
					Intent intent = new Intent(activity, LoginUserActivity.class);
					activity.startActivity(intent);
				}else{
					// Shares the first photo, or no image for a post without photos.
					List<DynamicPhotos> photos = item.getDynamicPhotos();
					showShare("分享图片", item.getContent(), photos != null && !photos.isEmpty() ? photos.get(0).getPhotoUrl() : null, null);
				}
			}
		});
		
		
	}
	
	// 判断当前用户是否已经赞过
	private boolean isMyPrised(List<DynamicPriseBean> prisePersons){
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
	
	// 返回当前用户赞的类型，未赞过时为空字符串
	private String isMyPrisedType(List<DynamicPriseBean> prisePersons){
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
	
	/**
	 * The reaction is sent as JSON with the post id, the publisher as replyToUserId, the current
	 * user as replyUserId and the type, so the post must have a publish user. The progress dialog
	 * is shown before the task starts and dismissed in onPostExecute on every outcome.
	 */
	private void clickPrize(final SquareBean detailBean,String type,Context activity) {
		final RequestBean requestBean = new RequestBean();
		try {
			requestBean.setData(new JSONObject().put("dynamicId", detailBean.getDynamicId()).put("replyToUserId", detailBean.getPublishUser().getUserId())
					.put("replyUserId", UserHelper.getUserId(activity)).put("replyType", type));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setServiceURL(Const.Q_DYNIMIC_PRIZE);
		requestBean.setUserId(UserHelper.getUserId(activity));
		ProgressDialogUtil.showPrograssDialog(activity);
		new AsyncTask<Void, Void, ResponseBean>() {
			private ResponseBean responseBean;
			private MQ_Service mService = new MQ_ServiceImpl();
			
			@Override
			protected ResponseBean doInBackground(Void... params) {
				try {
					// Any exception leaves responseBean null, and onPostExecute reports that as a
					// failed request.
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
					Toast.makeText(activity,
							activity.getResources().getString(R.string.request_faith),
							Toast.LENGTH_SHORT).show();
				}else {
					// Only code "0000" counts as success; any other code shows the server's
					// message as a toast.
					if ("0000".equals(data.getCode())) {
						if (data.getRecord() != null) {
							try {
								initResponseDatas(data.getRecord());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else {
							Toast.makeText(activity,
									activity.getResources().getString(R.string.respose_no_datas),
									Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(activity,
								data.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			// The record holds the post's full praise list and replaces the old one. A blank
			// record, "null", "[]" or "[null]" gives an empty list. Each entry needs userAlias,
			// userId, imgUrl and replyType, or getString throws and the list is left unchanged.
			private void initResponseDatas(String record) throws JSONException {
				List<DynamicPriseBean> priseDatas = new ArrayList<DynamicPriseBean>();
				if (!TextUtils.isEmpty(record) && !"[null]".equals(record) && !"[]".equals(record) && !"null".equals(record)) {
					JSONArray praisesArray = new JSONArray(record);
					if (praisesArray.length() > 0) {
						int size = praisesArray.length();
						for (int j = 0; j < size; j++) {
							JSONObject praiseJson = praisesArray.getJSONObject(j);
							DynamicPriseBean dItem = new DynamicPriseBean();
							dItem.setUserAlias(praiseJson.getString("userAlias"));
							dItem.setUserId(praiseJson.getString("userId"));
							dItem.setImgUrl(praiseJson.getString("imgUrl"));
							dItem.setReplyType(praiseJson.getString("replyType"));
							
							priseDatas.add(dItem);
						}
					    detailBean.setPrisePersons(priseDatas);
					}else {
						detailBean.setPrisePersons(priseDatas);
					}
				}else {
					detailBean.setPrisePersons(priseDatas);
				}
				
				// Every post in datas with the same id gets the new list and a count equal to its
				// size. For example, a reply with 3 entries sets praiseCount to "3"; the rebind
				// then redraws the counts and icons.
				for (int i = 0; i < datas.size(); i++) {
					if (datas.get(i).getDynamicId().equals(detailBean.getDynamicId())) {
						datas.get(i).setPraiseCount(String.valueOf(detailBean.getPrisePersons().size()));
						datas.get(i).setPrisePersons(detailBean.getPrisePersons());
					}
				}
				adapter.notifyDataSetChanged();
			}
		}.execute();
	}
	
	public void setDatas(List<SquareBean> datas) {
		this.datas = datas;
	}
	
	/**
	 * Built from a field initializer, so it runs before the constructor body and uses the looper
	 * of the thread creating the holder.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			Activity currentActivity = activityWeakReference.get();
			if(currentActivity != null){
				// arg1 picks the reaction, which maps to the replyType sent: cheer 6, cool 3,
				// happy 4, like 2, sad 5. After sending, the picker selection is cleared.
				if (msg.what == HandlerFlag.PraisePopFlag.flag) {
					if(praisePopWindow != null){
						praisePopWindow.dismiss();
					}
					SquareBean item = (SquareBean) msg.obj;
					if (msg.arg1 == HandlerFlag.PraiseCheer.flag) {//欢呼
						clickPrize(item, "6", activity);
						selectDynamic.clear();
					}else if(msg.arg1 == HandlerFlag.PraiseCool.flag){//酷
						clickPrize(item, "3", activity);
						selectDynamic.clear();
					}else if(msg.arg1 == HandlerFlag.PraiseHappy.flag){//开心
						clickPrize(item, "4", activity);
						selectDynamic.clear();
					}else if(msg.arg1 == HandlerFlag.PraiseLike.flag){//喜欢
						clickPrize(item, "2", activity);
						selectDynamic.clear();
					}else if (msg.arg1 == HandlerFlag.PraiseSad.flag) {//悲伤
						clickPrize(item, "5", activity);
						selectDynamic.clear();
					}	
				}
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
	
	/**
	 * Registers the custom platforms first, then gives the same subject, content, image and target
	 * URL to each of the four per-platform setters before opening the share panel.
	 */
	private void showShare(String subject,String content, String ImageUrL,String targUrl){
		AppContext.getInstance().addCustomPlatforms(activity);
		AppContext.getInstance().setQQShareContent(activity, subject, content, ImageUrL, targUrl);	
		AppContext.getInstance().setSinaShareContent(activity, subject, content, ImageUrL, targUrl);
		AppContext.getInstance().setWeixinShareContent(activity, subject, content, ImageUrL, targUrl);
		AppContext.getInstance().setWXCircleShareContent(activity, subject, content, ImageUrL, targUrl);
		AppContext.getInstance().openShare(activity);
	}
	
}
