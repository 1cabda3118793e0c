/*
 * Binds a list of circle posts to a RecyclerView with two row kinds chosen by each item's
 * fromType: 1 gives the add-circle row bound by CircleAddViewHolder, and every other value gives a
 * post row filled by PlazaViewHolder.addDetail. A post row shows tags and a highlight over the
 * image, counts, avatar, first photo and the current user's praise icon. Tapping praise either
 * cancels the user's praise at once or opens a PraisePopWindow. That popup reports the chosen kind
 * back through this adapter's handler, which calls clickPrize. clickPrize sends the request
 * through NetService, edits the shared datas list to match without waiting for the server, and
 * redraws every row. The praisePopWindow field is shared by all rows, so while one is open, a tap
 * on a row or comment closes it instead of navigating.
 */
package com.mimevio.dese.circle.adapter;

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

import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleDynamicDetail;
import com.mimevio.dese.bean.CircleDynamicPhoto;
import com.mimevio.dese.bean.CircleDynamicReplyDetail;
import com.mimevio.dese.bean.DynamicTag;
import com.mimevio.dese.bean.HighlightDetail;
import com.mimevio.dese.bean.UserSnapshoot;
import com.mimevio.dese.circle.adapter.ViewHolder.CircleAddViewHolder;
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
import java.util.LinkedList;
import java.util.List;

public class CircleContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<CircleDynamicDetail> datas;
	private List<String> selectDynamic;// 选中的动态

	/**
	 * Both values are returned by getItemViewType and switched on in onCreateViewHolder.
	 */
	public static final int sNormal = 1;// 点赞、点评的动态布局
	public static final int sAdd = 2;

	private Activity activity;
	/**
	 * The handler uses this to ignore popup results once the activity has been collected.
	 */
	private WeakReference<Activity> activityWeakReference;
	/**
	 * Last popup opened from any row; row and comment taps check it before opening details.
	 */
	private PraisePopWindow praisePopWindow = null;

	public CircleContentAdapter(Activity activity, List<CircleDynamicDetail> datas) {
		this.activity = activity;
		this.datas = datas;
		activityWeakReference = new WeakReference<Activity>(activity);
		selectDynamic = new LinkedList<String>();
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
		private TextView labelTv = null;
		private AbsoluteLayout labelAndLightView;
		private ImagePosition imagePosition;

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
			// Converts the relative tag and highlight coordinates stored on an item into pixel
			// offsets.
			imagePosition = new ImagePosition();

		}

		/**
		 * Reads datas at position and sets each view in both its present and absent cases, because
		 * a recycled row keeps whatever the previous item left in it.
		 */
		public void addDetail(final int position) {
			final CircleDynamicDetail item = datas.get(position);// 动态类
			// A highlight shows the power icon; it uses the found image when the highlight has a
			// lightUser and the unfound image otherwise.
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
			// Cleared first because a recycled row still holds the previous item's tag and
			// highlight overlays.
			labelAndLightView.removeAllViews();
			if (lables != null) {
				for (int i = 0; i < lables.size(); i++) {
					View view = LayoutInflater.from(activity).inflate(R.layout.lable_show_layout, null);
					labelTv = (TextView) view.findViewById(R.id.lableName);
					labelTv.setText(lables.get(i).getTagName());
					// X is scaled against the screen width and Y against 300dp in pixels, so tags
					// line up with the image area.
					AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT,
							imagePosition.getRealPosition(imagePosition.getScreenWidth(activity), lables.get(i).getLocationX().floatValue()),
							imagePosition.getRealPosition(DisplayUtil.dip2px(activity, 300), lables.get(i).getLocationY().floatValue()));
					labelAndLightView.addView(view, txtLP);
				}
			}
			HighlightDetail highLightBean = item.getHighlight();
			if (highLightBean != null) {
				View view = LayoutInflater.from(activity).inflate(R.layout.lighter_show_layout, null);
				TextView tv = (TextView) view.findViewById(R.id.lighterName);
				tv.setText(highLightBean.getHighlightResult());
				AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.MATCH_PARENT,
						imagePosition.getRealPosition(imagePosition.getScreenWidth(activity), highLightBean.getLocationX()),
						imagePosition.getRealPosition(DisplayUtil.dip2px(activity, 300), highLightBean.getLocationY()));
				labelAndLightView.addView(view, txtLP);
			}
			itemTime.setText(TimeUtils.newFormatMsgTime(item.getCreateTime(), activity));
			itemName.setText(item.getPublishUser() != null ? item.getPublishUser().getUserAlias() : "");
			String addrTmp = item.getLocation();
			// Treats null, the empty string and the literal text "null" all as no location.
			if (!"".equals(addrTmp) && !"null".equals(addrTmp) && addrTmp != null) {
				itemLoc.setVisibility(View.VISIBLE);
				itemLoc.setText(item.getLocation());
			} else {
				itemLoc.setVisibility(View.GONE);
			}
			String content = item.getContent();
			if (content != "" && content != null && content.length() > 0) {
				WidgetUtils widgetUtil = new WidgetUtils();
				widgetUtil.setTitle(activity, webView, content);
			} else {
				webView.setVisibility(View.GONE);
			}

			// Both branches show the plain count; a count of 0 shows "0".
			if (item.getCommentCount() != 0) {
				commentTV.setText(item.getCommentCount() + "");
			} else {
				commentTV.setText("0");
			}

			// The praise count is the size of the praises list, and a null list counts as 0.
			if (item.getPraises() != null) {
				if ((item.getPraises().size() > 0)) {
					praiseTV.setText(String.valueOf(item.getPraises().size()));
				} else {
					praiseTV.setText("0");
				}
			} else {
				praiseTV.setText("0");
			}

			if (item.getPublishUser() != null) {
				String imageUrl = item.getPublishUser().getImgUrl();
				// Null, empty or "null" avatar URLs fall back to a local drawable instead of a
				// network load.
				if (imageUrl == null || "".equals(imageUrl) || "null".equals(imageUrl)) {
					itemAvatar.setImageResource(R.drawable.mq_about);
				} else {
					ImageLoader.getInstance().displayImage(imageUrl, itemAvatar);
				}
			}
			Resources resources = activity.getResources();

			// 如果自己点过赞，按点赞类型显示对应图标
			if (isMyPrised(item.getPraises())) {
				// Reply types 2 to 6 select the like, cool, happy, sad and cheer icons, the same
				// codes the handler sends through clickPrize.
				if ("2".equals(isMyPrisedType(item.getPraises()))) {
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_like), null, null, null);
				} else if ("3".equals(isMyPrisedType(item.getPraises()))) {
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_cool), null, null, null);
				} else if ("4".equals(isMyPrisedType(item.getPraises()))) {
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_happy), null, null, null);
				} else if ("5".equals(isMyPrisedType(item.getPraises()))) {
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_sad), null, null, null);
				} else if ("6".equals(isMyPrisedType(item.getPraises()))) {
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_cheer), null, null, null);
				}
			} else {
				praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_item_priser_button), null, null, null);
			}

			List<CircleDynamicPhoto> dynamicPhotos = item.getDynamicPhotos();
			int dynImgNum = dynamicPhotos != null ? dynamicPhotos.size() : 0;
			// Only the first photo is shown; more than one photo turns on the many-images marker.
			if (dynamicPhotos != null && dynImgNum > 0) {
				String photoUrl = item.getDynamicPhotos().get(0).getPhotoUrl();
				if (photoUrl != null) {
					ImageLoader.getInstance().displayImage(photoUrl, itemImg);
				} else {
					// Cancelling stops a pending load started for this recycled view from landing
					// after the image is cleared.
					ImageLoader.getInstance().cancelDisplayTask(itemImg);
					itemImg.setImageDrawable(null);
					itemImg.setBackgroundResource(R.drawable.mq_about);
				}
				if (dynImgNum > 1) {
					isManyImg.setVisibility(View.VISIBLE);
				} else {
					isManyImg.setVisibility(View.GONE);
				}
			} else {
				ImageLoader.getInstance().cancelDisplayTask(itemImg);
				itemImg.setImageDrawable(null);
				// Resource 0 removes the placeholder background left over from a row that had a
				// photo.
				itemImg.setBackgroundResource(0);
				isManyImg.setVisibility(View.GONE);
			}
			// 点赞点评弹框
			praiseTV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 取消点赞
					if (isMyPrised(item.getPraises())) {
						// "-1" is the cancel code; clickPrize then removes this user's praise from
						// the local list.
						clickPrize(item, "-1", activity);
					} else {
						// 添加点赞
						praisePopWindow = new PraisePopWindow(activity, itemView, handler, item);
						if (praisePopWindow.isShowing()) {
							praisePopWindow.dismiss();
						} else {
							praisePopWindow.showPopWindow();
						}
					}

				}
			});

			// 列表点击进广场详情
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With no popup, or with one that is closed, the tap opens
					// SquareDetailActivity with the post id under "id"; an open popup is dismissed
					// and the list redrawn instead.
					if (praisePopWindow == null) {
						Intent intent = new Intent(activity, SquareDetailActivity.class);
						intent.putExtra("id", item.getDynamicId());
						activity.startActivity(intent);
					} else if (praisePopWindow.isShowing()) {
						praisePopWindow.dismiss();
						CircleContentAdapter.this.notifyDataSetChanged();
					} else {
						Intent intent = new Intent(activity, SquareDetailActivity.class);
						intent.putExtra("id", item.getDynamicId());
						activity.startActivity(intent);
					}

				}
			});
			commentTV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (praisePopWindow == null) {
						Intent intent = new Intent(activity, SquareDetailActivity.class);
						intent.putExtra("id", item.getDynamicId());
						activity.startActivity(intent);
					} else if (praisePopWindow.isShowing()) {
						praisePopWindow.dismiss();
						CircleContentAdapter.this.notifyDataSetChanged();
					} else {
						Intent intent = new Intent(activity, SquareDetailActivity.class);
						intent.putExtra("id", item.getDynamicId());
						activity.startActivity(intent);
					}

				}
			});

			shareTV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Shares the first photo URL, or null when the post has no photos, with no
					// target link.
					showShare("分享图片", item.getContent(), dynamicPhotos != null && !dynamicPhotos.isEmpty() ? dynamicPhotos.get(0).getPhotoUrl() : null, null);

				}
			});

		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Any view type other than 1 or 2 yields null, but getItemViewType only returns those two.
		if (sNormal == viewType) // 点赞，点评，item布局
			return new PlazaViewHolder(LayoutInflater.from(activity).inflate(R.layout.content_item_layout, null));
		else if (sAdd == viewType)// 添加圈子布局
			return new CircleAddViewHolder(LayoutInflater.from(activity).inflate(R.layout.circleadd_layout, null), activity);
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Branches on getItemViewType, so each cast matches the holder onCreateViewHolder created.
		int flagType = getItemViewType(position);// 自定义数据类型
		if (flagType == sNormal) {// 状态item布局
			((PlazaViewHolder) holder).addDetail(position);
		} else if (flagType == sAdd) {
			// 添加圈子布局
			((CircleAddViewHolder) holder).addDetail(datas.get(position));
		}
		
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	@Override
	public int getItemViewType(int position) {
		// fromType 0 maps to a post row, 1 to the add-circle row, and any other value falls back
		// to a post row.
		int flagType = datas.get(position).getFromType();
		if (flagType == 0) {
			return sNormal;
		} else if (flagType == 1) {
			return sAdd;
		} else {
			return sNormal;
		}
	}

	/**
	 * Does not notify the RecyclerView; callers must request a refresh after swapping the list.
	 */
	public void setDatas(List<CircleDynamicDetail> datas) {
		this.datas = datas;
	}

	/**
	 * Parses the stored user id with Integer.valueOf and returns true if any praise's reply user
	 * has that id; a null list gives false.
	 */
	private boolean isMyPrised(List<CircleDynamicReplyDetail> prisePersons) {
		boolean isPrised = false;
		Integer userId = Integer.valueOf(UserHelper.getUserId(activity));
		if (prisePersons != null) {
			for( CircleDynamicReplyDetail item: prisePersons){
				if(item.getReplyUser().getUserId().intValue()==userId.intValue()){
					isPrised=true;
				}
			}
		}
		return isPrised;
	}

	/**
	 * Returns the reply type of the last praise by the current user as a string, or "" if none.
	 * Example: praises by user 7 with type 3 and by current user 9 with type 5 return "5".
	 */
	private String isMyPrisedType(List<CircleDynamicReplyDetail> prisePersons) {
		String isPrised = "";
		if (prisePersons != null) {
			Integer userId = Integer.valueOf(UserHelper.getUserId(activity));
			for( CircleDynamicReplyDetail item: prisePersons){
				if(item.getReplyUser().getUserId().intValue()==userId.intValue()){
					isPrised = item.getReplyType()+"";
				}
			}
		}
		return isPrised;
	}

	/**
	 * The request is sent before the local list is updated, and the update does not wait for the
	 * server's answer. Every item in datas whose dynamic id matches is changed, so duplicate ids
	 * are all updated.
	 */
	private void clickPrize(CircleDynamicDetail detailBean, String type, Activity activity) {
		NetService netService = NetService.getInstance();
		int replytToUserId =  detailBean.getPublishUser().getUserId();
		netService.requestPraise(activity,detailBean.getDynamicId(), replytToUserId, type);
		for(int i=0;i<datas.size();i++){
			if(datas.get(i).getDynamicId().intValue() == detailBean.getDynamicId().intValue()){
				if(!"-1".equals(type)){
					// Builds a local praise record with the chosen type, the current user as
					// replier and the publisher as target, creating the list if it is null.
					CircleDynamicReplyDetail tmp = new CircleDynamicReplyDetail();
					tmp.setDynamicId(datas.get(i).getDynamicId());
					tmp.setReplyType(Integer.valueOf(type));
					
					UserSnapshoot userSnapshoot = new UserSnapshoot();
					userSnapshoot.setUserId(Integer.valueOf(UserHelper.getUserId(activity)));
					UserSnapshoot touserSnapshoot = new UserSnapshoot();
					touserSnapshoot.setUserId(detailBean.getPublishUser().getUserId());
					tmp.setReplyToUser(touserSnapshoot);
					tmp.setReplyUser(userSnapshoot);
					if (datas.get(i).getPraises() == null) {
						datas.get(i).setPraises(new ArrayList<CircleDynamicReplyDetail>());
					}
					datas.get(i).getPraises().add(tmp);	
				}else{// 取消赞
					// Removes only the first praise by the current user, then stops scanning that
					// list.
					List<CircleDynamicReplyDetail> list = datas.get(i).getPraises();
					if(list != null){
						Integer userId = Integer.valueOf(UserHelper.getUserId(activity));
						for (int j=0;j<list.size();j++){
							if(list.get(j).getReplyUser().getUserId().intValue() == userId.intValue()){
								datas.get(i).getPraises().remove(j);
								break;
							}
						}
					}
				}
			
			}
		}
		// A full refresh redraws the counts and the praise icons from the edited list.
		this.notifyDataSetChanged();

	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Activity mactivity = activityWeakReference.get();
			int flag = msg.what; // 消息类型
			// Acts only on popup messages while the activity is alive; arg1 names the praise kind
			// and obj carries the item.
			if (mactivity != null && flag == HandlerFlag.PraisePopFlag.flag) {
				if (praisePopWindow != null) {
					praisePopWindow.dismiss();
				}
				CircleDynamicDetail item = (CircleDynamicDetail) msg.obj;
				// Mapping: cheer 6, cool 3, happy 4, like 2, sad 5. An unknown arg1 only closes
				// the popup.
				if (msg.arg1 == HandlerFlag.PraiseCheer.flag) {// 脑残粉
					clickPrize(item, "6", activity);
				} else if (msg.arg1 == HandlerFlag.PraiseCool.flag) {// 酷赞
					clickPrize(item, "3", activity);
				} else if (msg.arg1 == HandlerFlag.PraiseHappy.flag) {// 开心
					clickPrize(item, "4", activity);
				} else if (msg.arg1 == HandlerFlag.PraiseLike.flag) {// 点赞
					clickPrize(item, "2", activity);
				} else if (msg.arg1 == HandlerFlag.PraiseSad.flag) {// 伤心
					clickPrize(item, "5", activity);
				}
			}
			return false;
		}
	});

	// 分享模块
	private void showShare(String subject, String content, String ImageUrL, String targUrl) {
		// Platforms are registered and the same content is set for QQ, Sina, Weixin and WeChat
		// moments before the share panel opens.
		AppContext.getInstance().addCustomPlatforms(activity);
		AppContext.getInstance().setQQShareContent(activity, subject, content, ImageUrL, targUrl);
		AppContext.getInstance().setSinaShareContent(activity, subject, content, ImageUrL, targUrl);
		AppContext.getInstance().setWeixinShareContent(activity, subject, content, ImageUrL, targUrl);
		AppContext.getInstance().setWXCircleShareContent(activity, subject, content, ImageUrL, targUrl);
		AppContext.getInstance().openShare(activity);
	}
}
