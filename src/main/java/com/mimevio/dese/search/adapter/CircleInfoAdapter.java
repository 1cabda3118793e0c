/*
 * Binds a list of CircleDynBean items into RecyclerView rows and handles the row's clicks,
 * reactions and sharing. Each row is one TrendLinearwHolder whose addDetail reads the item at its
 * position from datas and rebuilds every view and listener. A praise tap opens a PraisePopWindow
 * that reports the chosen reaction back through the holder's Handler. The Handler passes the
 * reaction to clickPrize, which posts it in an AsyncTask. On success the returned praise list is
 * parsed, written onto every item in datas with the same dynamicId, and the list is redrawn. The
 * praisePopWindow and selectDynamic fields are shared by all rows, so any row's click can close a
 * popup opened from another row.
 */
package com.mimevio.dese.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevio.activity.login_register.LoginUserActivity;
import com.mimevio.activity.personal.yuan.OtherActivity;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.bean.circle.CircleDynBean;
import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.bean.dynamic.DynamicPhotos;
import com.mimevio.bean.dynamic.DynamicPriseBean;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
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
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every position reports the single view type NORMAL. The constructor swaps a null list for an
 * empty one, so getItemCount starts at zero instead of throwing.
 */
public class CircleInfoAdapter extends RecyclerView.Adapter<CircleInfoAdapter.TrendLinearwHolder>{

	/**
	 * The holder reads this list by adapter position. clickPrize's response writes new praise
	 * lists back into its items.
	 */
	private List<CircleDynBean> datas;
	/**
	 * getItemViewType only ever returns this value. onCreateViewHolder builds a holder only for
	 * this type and returns null for any other.
	 */
	public static int NORMAL = 2;
	private Activity activity;
	/**
	 * Set at construction. The praise and row listeners refresh it before reading it, while the
	 * comment listener reads whatever value was stored last.
	 */
	private boolean isAlreadyLogin = false;
	/**
	 * One popup is shared by every row. It is rebuilt only when a praise tap finds it null or
	 * closed, and the row and comment clicks close it first when it is showing.
	 */
	private PraisePopWindow praisePopWindow = null;
	/**
	 * The code here clears it before each add, so it holds at most one dynamic id: the one whose
	 * popup was last opened. It is emptied whenever the popup closes or a reaction is chosen.
	 */
	public List<String> selectDynamic;
	
	/**
	 * The holder Handler reads the activity through this reference and ignores messages once the
	 * activity has been collected.
	 */
	WeakReference<Activity> activityWeakReference;
	
	public CircleInfoAdapter(Activity activity,List<CircleDynBean> datas){
		this.activity = activity;
		this.datas = datas;
		activityWeakReference = new WeakReference<Activity>(activity);
		isAlreadyLogin = UserHelper.isUserLogin(activity);
		selectDynamic = new LinkedList<>();
		// The parameter is checked rather than the field, so a null list ends up as a fresh empty
		// ArrayList.
		if(datas == null){
			this.datas = new ArrayList<>();
		}else{
			this.datas = datas;
		}
	}
	
	/**
	 * Holds the row's views and its own ImagePosition. Because holders are recycled, addDetail
	 * must reset each view's image, text and visibility on every bind rather than relying on
	 * earlier state.
	 */
	public class TrendLinearwHolder extends RecyclerView.ViewHolder{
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
		private RelativeLayout relativeLayout;
		private AbsoluteLayout labelAndLightView;
		private TextView labelTv = null;
		private ImagePosition imagePosition;
		/**
		 * This Handler is passed to PraisePopWindow at construction. A message with what equal to
		 * PraisePopFlag carries the CircleDynBean in obj and the chosen reaction in arg1.
		 * Returning false lets the plain Handler's own handleMessage run, which does nothing here.
		 */
		private Handler handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				// Skipping the message when the activity is gone avoids starting a request and
				// progress dialog for a finished screen.
				final Activity activity = activityWeakReference.get();
				if(activity!=null){
					// The popup is dismissed before arg1 is examined, so an arg1 matching no
					// reaction still closes it without sending anything.
					if(msg.what == HandlerFlag.PraisePopFlag.flag){
						if(praisePopWindow!=null){
							praisePopWindow.dismiss();
						}
						CircleDynBean item = (CircleDynBean) msg.obj;
						// Reaction mapping: PraiseCheer sends "6", PraiseCool "3", PraiseHappy
						// "4", PraiseLike "2" and PraiseSad "5". These are the same strings
						// addDetail matches to choose the praise icon. Each branch also clears the
						// selection and redraws the list.
						if(msg.arg1 == HandlerFlag.PraiseCheer.flag) {
							clickPrize(item,"6", CircleInfoAdapter.this.activity);
							selectDynamic.clear();
							notifyDataSetChanged();
						}else if (msg.arg1 == HandlerFlag.PraiseCool.flag) {
							clickPrize(item,"3", CircleInfoAdapter.this.activity);
							selectDynamic.clear();
							notifyDataSetChanged();
						}else if (msg.arg1 == HandlerFlag.PraiseHappy.flag) {
							clickPrize(item,"4", CircleInfoAdapter.this.activity);
							selectDynamic.clear();
							notifyDataSetChanged();
						}else if (msg.arg1 == HandlerFlag.PraiseLike.flag) {
							clickPrize(item,"2", CircleInfoAdapter.this.activity);
							selectDynamic.clear();
							notifyDataSetChanged();
						}else if (msg.arg1 == HandlerFlag.PraiseSad.flag) {
							clickPrize(item,"5", CircleInfoAdapter.this.activity);
							selectDynamic.clear();
							notifyDataSetChanged();
						}
					}
				}
				
				return false;
			}
		});
		
		public TrendLinearwHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			itemAvatar = (CircularImage)itemView.findViewById(R.id.round_img);
			itemName = (TextView) itemView.findViewById(R.id.con_item_name);
			itemLoc = (TextView) itemView.findViewById(R.id.con_item_loc);
			itemTime = (TextView) itemView.findViewById(R.id.con_item_time);
			itemImg = (ImageView) itemView.findViewById(R.id.con_item_img);
			webView = (TextView)itemView.findViewById(R.id.con_item_webview);
			powerImg = (ImageView) itemView.findViewById(R.id.con_item_powerview);
			commentTV = (DrawableCenterTextView) itemView.findViewById(R.id.con_item_comment);
			praiseTV = (DrawableCenterTextView) itemView.findViewById(R.id.con_item_praise);
			shareTV = (DrawableCenterTextView) itemView.findViewById(R.id.con_item_share);
			isManyImg = (ImageView) itemView.findViewById(R.id.con_item_many_images);
			relativeLayout = (RelativeLayout) itemView.findViewById(R.id.con_item_r1);
			labelAndLightView = (AbsoluteLayout) itemView.findViewById(R.id.con_item_labellight);
			// Each holder keeps its own ImagePosition, which is used to convert the stored label
			// and highlight offsets into pixel positions.
			imagePosition = new ImagePosition();
		}
		
		/**
		 * Throws if position is outside datas. onBindViewHolder passes the adapter position, which
		 * stays within getItemCount when datas is unchanged between binds.
		 */
		public void addDetail(final int position) {
			
			
			relativeLayout.setBackgroundResource(R.drawable.contentitem_top);
			final CircleDynBean item = datas.get(position);
			
			//加亮标识
			if (item.getHighlight()!=null) {
				// The badge appears only when the item has a highlight. Its icon depends on
				// whether that highlight has a light user.
				powerImg.setVisibility(View.VISIBLE);
				if (item.getHighlight().getLightUser()!=null) {
					powerImg.setImageResource(R.drawable.mq_find);
				}else{
					powerImg.setImageResource(R.drawable.mq_unfind);
				}
			}else{
				powerImg.setVisibility(View.GONE);
			}
			
			//展示标签
			List<DynamicLableBean> lables = item.getLables();
			// A recycled holder still contains the previous row's labels and highlight name, so
			// they are removed before new ones are added.
			labelAndLightView.removeAllViews();
			if (lables!=null) {
				for (int i=0;i<lables.size();i++) {
							View view = LayoutInflater.from(activity).inflate(R.layout.lable_show_layout, null);
							labelTv = (TextView) view.findViewById(R.id.lableName);
							labelTv.setText(lables.get(i).getName());
							// Each label's left value is converted with the screen width and its
							// top value with 300 dp in pixels, using getRealPosition. These become
							// the absolute x and y of the inflated label view.
							AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(
									AbsoluteLayout.LayoutParams.FILL_PARENT,
									AbsoluteLayout.LayoutParams.FILL_PARENT,
									imagePosition.getRealPosition(imagePosition.getScreenWidth(activity), (float) lables.get(i).getLeft()), 
									imagePosition.getRealPosition(DisplayUtil.dip2px(activity, 300), (float) lables.get(i).getTop()));
							// labelTv is overwritten on each pass, so after the loop it refers to
							// the last label added.
							labelAndLightView.addView(view, txtLP);
				}
			}

			//加亮用户展示
			HighLightBean highLightBean = item.getHighlight();
			// This view is added after the labels, so the highlight user's name is drawn above
			// them. It uses the same width and 300 dp conversion for its x and y.
			if (highLightBean!=null&&highLightBean.getLightUser()!=null) {
				View view = LayoutInflater.from(activity).inflate(R.layout.lighter_show_layout, null);
				TextView tv = (TextView)view.findViewById(R.id.lighterName);
				tv.setText(highLightBean.getHighlight());
				AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.FILL_PARENT,
						AbsoluteLayout.LayoutParams.FILL_PARENT,
						imagePosition.getRealPosition(imagePosition.getScreenWidth(activity), highLightBean.getLocationX()), 
						imagePosition.getRealPosition(DisplayUtil.dip2px(activity, 300), highLightBean.getLocationY()));
				labelAndLightView.addView(view, txtLP);
			}
			//格式化后的时间  刚刚  1小时
			itemTime.setText(TimeUtils.newFormatMsgTime(Long.valueOf(item.getCreateTime()),activity));
			//用户昵称
			itemName.setText(item.getPublishUser() != null ? item.getPublishUser().getUserAlias() : "");
			//地址
			String addrTmp = item.getLocation();
			// The equals calls run before the null test, and equals on a literal is safe with
			// null. Empty, the text "null" and null all hide the location.
			if("".equals(addrTmp) || "null".equals(addrTmp) || addrTmp == null){
				itemLoc.setVisibility(View.GONE);
			}else{
				itemLoc.setVisibility(View.VISIBLE);
				itemLoc.setText(item.getLocation());
			}
			String content = item.getContent();
			// When content is present, WidgetUtils.setTitle fills the content view. Otherwise that
			// view is hidden.
			if (content != "" && content != null && content.length() > 0) {
				WidgetUtils widgetUtils = new WidgetUtils();
				widgetUtils.setTitle(activity, webView, content);
			} else {
				webView.setVisibility(View.GONE);
			}
			// 评论次数
			if (!"null".equals(item.getCommentCount())) {
				// The comment count string is shown as received. Only the literal text "null" is
				// replaced by "0".
				commentTV.setText(item.getCommentCount());
			} else {
				commentTV.setText("0");
			}			
			// 点赞人数
			if (item.getPrisePersons() != null) {
				// The praise count is the size of prisePersons. For example, a list of three
				// praises shows "3", and a null or empty list shows "0".
				if (item.getPrisePersons().size() > 0) {
					praiseTV.setText(String.valueOf(item.getPrisePersons().size()));
				} else {
					praiseTV.setText("0");
				}
			} else {
				praiseTV.setText("0");
			}
			//用户头像
			if(item.getPublishUser()!=null){
				// If the item has no publisher, the avatar is left as it was from the holder's
				// previous bind.
				String imageUrl = item.getPublishUser().getImgUrl();
				if(imageUrl != null && !"".equals(imageUrl) && !"null".equals(imageUrl)){
					ImageLoader.getInstance().displayImage(imageUrl, itemAvatar);
				}else{
					itemAvatar.setImageResource(R.drawable.mq_about);
				}
			}
			
			// 判断该用户是否有点赞，有则按点赞类型改变点赞按钮图标
			Resources resources = activity.getResources();
			// isMyPrisedType is re-evaluated in each branch. A reply type outside "2" to "6" sets
			// no drawable, so the icon from the previous bind remains.
			if (isMyPrised(item.getPrisePersons())) {
				Drawable praiseDrawable = null;
				if ("2".equals(isMyPrisedType(item.getPrisePersons()))) {
					praiseDrawable = resources.getDrawable(R.drawable.mq_prise_status_like);
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(praiseDrawable, null, null, null);
				} else if ("3".equals(isMyPrisedType(item.getPrisePersons()))) {
					praiseDrawable = resources.getDrawable(R.drawable.mq_prise_status_cool);
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(praiseDrawable, null, null, null);
				} else if ("4".equals(isMyPrisedType(item.getPrisePersons()))) {
					praiseDrawable = resources.getDrawable(R.drawable.mq_prise_status_happy);
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(praiseDrawable, null, null, null);
				} else if ("5".equals(isMyPrisedType(item.getPrisePersons()))) {
					praiseDrawable = resources.getDrawable(R.drawable.mq_prise_status_sad);
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(praiseDrawable, null, null, null);
				} else if ("6".equals(isMyPrisedType(item.getPrisePersons()))) {
					praiseDrawable = resources.getDrawable(R.drawable.mq_prise_status_cheer);
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(praiseDrawable, null, null, null);
				}
				
			} else { 
				Drawable praiseDrawable = resources.getDrawable(R.drawable.mq_item_priser_button);
				praiseTV.setCompoundDrawablesWithIntrinsicBounds(praiseDrawable, null, null, null);
			}
			
			// 动态图片
			List<DynamicPhotos> dynamicPhotos = item.getDynamicPhotos();
			// A null photo list counts as zero photos, which selects the empty-image branch below.
			int dynImgNum = dynamicPhotos == null ? 0 : dynamicPhotos.size();
			if (dynamicPhotos != null&&dynImgNum>0) {
				// Only the first photo is shown. A null URL cancels any pending load for this
				// recycled ImageView so a stale image cannot arrive later.
				String photoUrl = item.getDynamicPhotos().get(0).getPhotoUrl();
				if(photoUrl != null){
					ImageLoader.getInstance().displayImage(photoUrl, itemImg);
				}else{
					ImageLoader.getInstance().cancelDisplayTask(itemImg);
					itemImg.setImageDrawable(null);
					itemImg.setBackgroundResource(R.drawable.mq_about);
				}
				
				// The multi-image marker appears only for two or more photos. For example, a
				// single photo hides it.
				if(dynImgNum>1){
					isManyImg.setVisibility(View.VISIBLE);
				}else{
					isManyImg.setVisibility(View.GONE);
				}
			}else{
				// Cancelling the pending load and clearing the drawable and background keeps a
				// recycled row from showing the previous item's photo.
				ImageLoader.getInstance().cancelDisplayTask(itemImg);
				itemImg.setImageDrawable(null);
				itemImg.setBackgroundResource(0);
				isManyImg.setVisibility(View.GONE);
			}
			
			praiseTV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Login is re-read on every tap. A logged-out user is sent to
					// LoginUserActivity and no reaction is sent.
					isAlreadyLogin = UserHelper.isUserLogin(activity);
					if(!isAlreadyLogin){
						Intent intent = new Intent(activity,LoginUserActivity.class);
						activity.startActivity(intent);
					}else{
						//已经点过赞,取消赞
						if (isMyPrised(item.getPrisePersons())) {
							// If the current user is already in the praise list, type "-1" is sent
							// directly with no popup. The response then replaces the item's praise
							// list.
							clickPrize(item, "-1", activity);
						} else {
							// A tap while the popup is open closes it; otherwise a popup for this
							// row's dynamic is built, the dynamic is selected and the popup opens.
							if (praisePopWindow==null || !praisePopWindow.isShowing()) {
								praisePopWindow = new PraisePopWindow(activity, itemView,handler,item);
							}
							if(praisePopWindow.isShowing()){
								selectDynamic.clear();
								praisePopWindow.dismiss();
								notifyDataSetChanged();
							}else{
								selectDynamic.clear();
								selectDynamic.add(item.getDynamicId());
								praisePopWindow.showPopWindow();
								notifyDataSetChanged();
							}
						}
					}
				}
			});
			
			// If the shared popup is showing, a row tap only closes it and clears the selection.
			// Otherwise it opens SquareDetailActivity with the dynamicId parsed by
			// Integer.valueOf, which throws for a non-numeric id.
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					isAlreadyLogin = UserHelper.isUserLogin(activity);
					if(!isAlreadyLogin){
						Intent intent = new Intent(activity,LoginUserActivity.class);
						activity.startActivity(intent);
					}else{
						if (praisePopWindow==null) {
							Intent intent = new Intent(activity, SquareDetailActivity.class);
							intent.putExtra("id", Integer.valueOf(item.getDynamicId()));
							activity.startActivity(intent);
						}else{
							if(praisePopWindow.isShowing()){
								praisePopWindow.dismiss();
								selectDynamic.clear();
								notifyDataSetChanged();
							}else{
								Intent intent = new Intent(activity, SquareDetailActivity.class);
								intent.putExtra("id", Integer.valueOf(item.getDynamicId()));
								activity.startActivity(intent);
							}
						}
					}
					
				}
			});
			
			// Same flow as the row click, except that it uses the stored isAlreadyLogin without
			// re-reading the login state first.
			commentTV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(!isAlreadyLogin){
						Intent intent = new Intent(activity,LoginUserActivity.class);
						activity.startActivity(intent);
					}else{
						if (praisePopWindow==null) {
							Intent intent = new Intent(activity, SquareDetailActivity.class);
							intent.putExtra("id", Integer.valueOf(item.getDynamicId()));
							activity.startActivity(intent);
						}else{
							if(praisePopWindow.isShowing()){
								praisePopWindow.dismiss();
								selectDynamic.clear();
								notifyDataSetChanged();
							}else{
								Intent intent = new Intent(activity, SquareDetailActivity.class);
								intent.putExtra("id", Integer.valueOf(item.getDynamicId()));
								activity.startActivity(intent);
							}
						}
					}
				}
			});
			
			// The share uses the first photo's URL, or null when there are no photos. When content
			// is null, the default share text from resources is used.
			shareTV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					String photoUrl = dynImgNum > 0 ? dynamicPhotos.get(0).getPhotoUrl() : null;
					if (item.getContent() == null) {
						showShare("分享图片", activity.getResources().getString(R.string.share_defaultcontent), photoUrl, null);
					} else {
						showShare("分享图片", item.getContent(), photoUrl, null);
					}
				}
			});
			
			// The avatar and name listeners both open OtherActivity with the publisher's id as a
			// string. They dereference getPublishUser, so the item needs a publisher.
			itemAvatar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity, OtherActivity.class);
					String userId = String.valueOf(item.getPublishUser().getUserId());
					intent.putExtra("userId", userId);
					activity.startActivity(intent);
				}
			});

			itemName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity, OtherActivity.class);
					intent.putExtra("userId", String.valueOf(item.getPublishUser().getUserId()));
					activity.startActivity(intent);
				}
			});
		}
	}

	/**
	 * The row is inflated with a null root, so its layout parameters are set by the RecyclerView
	 * when it is attached.
	 */
	@Override
	public TrendLinearwHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TrendLinearwHolder holder = null;
		if(viewType == NORMAL){
			View view = LayoutInflater.from(activity).inflate(R.layout.content_item_layout, null);
			holder = new TrendLinearwHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(TrendLinearwHolder holder, int position) {
		// All binding work is done by the holder, using the position supplied here.
		holder.addDetail(position);
	}

	@Override
	public int getItemViewType(int position) {
		
		return NORMAL;
	}

	@Override
	public int getItemCount() {
		// Reads datas directly, so a list swapped in through setDatas must not be null.
		return datas.size();
	}
	
	/**
	 * 判断自己点赞
	 * 
	 * @param prisePersons
	 * @return
	 */
	private boolean isMyPrised(List<DynamicPriseBean> prisePersons) {
		// Scans the whole list and compares each praiser's userId with the current user. A null
		// userId on any entry would throw on equals.
		boolean isPrised = false;
		if (prisePersons != null ) {
			for (DynamicPriseBean item : prisePersons) {
				if (item.getUserId().equals(UserHelper.getUserId(activity))) {
					isPrised = true;
				}
			}
		}

		return isPrised;
	}
	/**
	 * 判断自己点赞类型
	 * 
	 * @param prisePersons
	 * @return
	 */
	private String isMyPrisedType(List<DynamicPriseBean> prisePersons) {
		// Returns the replyType of the last entry matching the current user. It returns "" for a
		// null list or when no entry matches.
		String isPrised = "";
		if (prisePersons != null ) {
			for (DynamicPriseBean item : prisePersons) {
				if (item.getUserId().equals(UserHelper.getUserId(activity))) {
					isPrised = item.getReplyType();
				}
			}
		}

		return isPrised;
	}
	
/**
 * Builds the request body with dynamicId, publisher id, current user id and reaction type. If
 * building the JSON throws, the error is only printed and the request is still sent.
 */
private void clickPrize(final CircleDynBean detailBean, String type, final Context activity) {
		final RequestBean item = new RequestBean();
		try {
			item.setData(new JSONObject()
					.put("dynamicId",detailBean.getDynamicId())
					.put("replyToUserId", detailBean.getPublishUser().getUserId())
					.put("replyUserId", UserHelper.getUserId(activity))
					.put("replyType", type));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		item.setServiceURL(Const.Q_DYNIMIC_PRIZE);
		item.setUserId(UserHelper.getUserId(activity));
		// The progress dialog opens before the task starts. onPostExecute dismisses it on every
		// outcome, including a null response.
		ProgressDialogUtil.showPrograssDialog(activity);
		new AsyncTask<Void, Void, ResponseBean>() {
			private ResponseBean responseBean;
			private MQ_Service mService = new MQ_ServiceImpl();

			@Override
			protected ResponseBean doInBackground(Void... params) {
				try {
					// Any exception is only printed. responseBean then stays null, and
					// onPostExecute shows the request_faith message.
					responseBean = mService.requestService(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return responseBean;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			};

			@Override
			protected void onPostExecute(ResponseBean data) {
				super.onPostExecute(data);
				ProgressDialogUtil.dismissProgressDialog();
				if (data == null) {
					Toast.makeText(activity,
							activity.getResources().getString(R.string.request_faith), Toast.LENGTH_SHORT)
							.show();
				} else if ("0000".equals(data.getCode())) {
					// Code "0000" is the only success path, and only a non-null record is parsed.
					// Any other code shows the server's msg as a toast.
					if (data.getRecord() != null) {
						try {
							initResponseDatas(data.getRecord());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(activity, activity.getResources().getString(R.string.respose_no_datas),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, data.getMsg(), Toast.LENGTH_SHORT).show();
				}
			};

			// The record is parsed as a JSON array of objects with the keys userAlias, userId,
			// imgUrl and replyType. A missing key makes getString throw, which onPostExecute
			// catches, leaving the praise list and display unchanged.
			private void initResponseDatas(String record) throws JSONException {
				List<DynamicPriseBean> priseDatas = new ArrayList<DynamicPriseBean>();
				// Empty text, "[null]", "[]" and "null" all produce an empty praise list. For
				// example, "[]" redraws the row with a count of "0" and the default praise icon.
				if (TextUtils.isEmpty(record) || "[null]".equals(record) || "[]".equals(record)
						|| "null".equals(record)) {
					detailBean.setPrisePersons(priseDatas);
				} else {
					JSONArray praisesArray = new JSONArray(record);
					if (praisesArray.length() > 0) {
						int w = praisesArray.length();

						for (int q = 0; q < w; q++) {
							JSONObject praiseJson = praisesArray.getJSONObject(q);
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
				// The new praise list is copied onto every item sharing the dynamicId, so
				// duplicate entries and a detailBean held outside datas all show the same count.
				for (int i = 0; i < datas.size(); i++) {
					if (datas.get(i).getDynamicId().equals(detailBean.getDynamicId())) {
						datas.get(i).setPrisePersons(detailBean.getPrisePersons());
					}
				}
				notifyDataSetChanged();
			}
		}.execute();
	}
	
	/**
	 * Unlike the constructor, this does not replace null with an empty list and does not notify
	 * the RecyclerView. The caller must redraw.
	 */
	public void setDatas(List<CircleDynBean> result){
		this.datas = result;
	}
	
	/**
	 * 分享显示
	 */
	private void showShare(String subject, String content, String ImageUrL, String targUrl) {
		// The custom platforms are registered and the QQ, Sina and Weixin content are set before
		// openShare shows the share panel, so each platform carries the same subject, text and
		// image.
		AppContext.getInstance().addCustomPlatforms(activity);
		AppContext.getInstance().setQQShareContent(activity, subject, content, ImageUrL, targUrl);
		AppContext.getInstance().setSinaShareContent(activity, subject, content, ImageUrL, targUrl);
		AppContext.getInstance().setWeixinShareContent(activity, subject, content, ImageUrL, targUrl);
		AppContext.getInstance().openShare(activity);
	}
	
}
