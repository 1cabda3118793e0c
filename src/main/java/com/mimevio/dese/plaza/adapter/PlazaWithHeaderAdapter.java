/*
 * Feeds a RecyclerView with a list of posts that sits below one fixed header row. Position 0 gets
 * a header holder, and every later position p binds datas entry p-1 through
 * PlazaViewHolder.addDetail. addDetail fills a row (author, time, location, text, tag and
 * highlight overlays, counts, first photo) and sets click listeners that check login state on each
 * tap. A praise choice made in the popup comes back as a Message to the adapter's handler, which
 * passes a type code to clickPrize. clickPrize sends the request through NetService, changes the
 * matching post's local praise list and refreshes the whole list; praisePopWindow is one
 * adapter-wide field holding the most recently created popup.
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

public class PlazaWithHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

	/**
	 * Weak handle on the same activity, checked by the handler so popup messages arriving after
	 * the activity has been collected are ignored; all other code uses the strong activity field.
	 */
	WeakReference<Activity> activityWeakReference;
	

	/**
	 * View type values returned by getItemViewType; only position 0 yields HEADER.
	 */
	public static int HEADER = 1;
	public static int NORMAL = 2;
	
	
	
	//用户是否已登录
	private boolean isAlreadyLogin = false;
	//列表元素数据
	private List<CircleDynamicDetail> datas;
	
	//点赞弹窗
	private PraisePopWindow	praisePopWindow	= null;
	
	//点击的是第几个列表元素
	private int currentItem = 0;
	
	/**
	 * Strong reference used for inflating layouts, reading resources, querying login state and
	 * starting activities.
	 */
	private Activity activity;
	
	
	
	/**
	 * 构造函数
	 * @param activity 	 :Activity
	 * @param result	 ：数据
	 */
	public PlazaWithHeaderAdapter(Activity activity, List<CircleDynamicDetail> result)
	{
		super();
		this.activity = activity;
		this.datas = result;
		activityWeakReference = new WeakReference<Activity>(activity);
		// Login state is read once here, but each click listener reads it again before acting, so
		// logging in or out after binding still takes effect.
		isAlreadyLogin = UserHelper.isUserLogin(activity);
		// A null list becomes an empty one, so getItemCount returns 1 and only the header shows.
		if (result == null) { datas = new ArrayList<CircleDynamicDetail>(); }else{datas = result;}
	}
	
	
	
//-----------------------------------------------------------------
	/**
	 * 根据type创建不同的ViewHolder
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		
		RecyclerView.ViewHolder holder = null;  
        
        if (viewType == HEADER)  
        {  
        	// Inflating with the parent and attachToRoot false lets the header's root layout
        	// params be resolved against the RecyclerView.
        	holder = new PlazaHeaderViewHolder(LayoutInflater.from(activity).inflate(R.layout.plazaheader_layout,  
       			 parent, false));  
        } else{  
        	// Rows are inflated without a parent, so the root of content_item_layout gets no
        	// parent-generated layout params at inflation time.
        	View view=LayoutInflater.from(activity).inflate(R.layout.content_item_layout, null);
       	 	holder= new PlazaViewHolder(view);
		}
       return holder;  
	}
	
	/**
	 * 因为有一个头部，所以数据绑定有位移
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// Position 0 is the header and has nothing to bind; for example position 3 binds
		// datas.get(2).
		if (position > 0)
		{
			((PlazaViewHolder)holder).addDetail(position - 1);
		}
	}
	
	/**
	 * 因为有一个头部,所以对第一个item做特殊处理
	 */
	@Override
	public int getItemViewType(int position) {
		
		// Example: positions 0, 1, 2 give HEADER, NORMAL, NORMAL.
		return position == 0? HEADER: NORMAL;
	}
//-----------------------------------------------------------------
	
	
	@Override
	public int getItemCount() {
		// One extra row for the header: 5 posts give 6 rows, an empty list gives 1.
		return datas.size() + 1;
	}
	

	
	/**
	 * Holds no view references; the header's content comes from its layout alone.
	 */
	public class PlazaHeaderViewHolder extends RecyclerView.ViewHolder
	{

		public PlazaHeaderViewHolder(View itemView) {
			super(itemView);
		}
	
	}
	
	
	/**
	 *  列表正常数据的holder
	 *
	 */
	public class PlazaViewHolder extends RecyclerView.ViewHolder
	{
		/**
		 * Reused for each tag inflated in addDetail, so after binding it points at the last tag's
		 * label.
		 */
		private TextView labelTv = null;
		private View itemView;
		
		//头像
		private CircularImage itemAvatar;
		//昵称
		private TextView itemName;
		//地点
		private TextView itemLoc;
		//时间
		private TextView itemTime;
		//插图
		private ImageView itemImg;
		//文本
		private TextView webView;
		//W状图标
		private ImageView powerImg;
		//评论数
		private DrawableCenterTextView commentTV;
		//点赞数
		private DrawableCenterTextView praiseTV;
		//分享
		private DrawableCenterTextView shareTV;
		
		//多图蒙板图标(1+)
		private ImageView isManyImg;
		//标签显示
		private AbsoluteLayout labelAndLightView;


		/**
		 * Converts stored tag and highlight coordinates into pixel offsets through
		 * getRealPosition; one instance per holder.
		 */
		private ImagePosition imagePosition;
		
		public PlazaViewHolder(View itemView)
		{
			super(itemView);
			this.itemView=itemView;
			itemAvatar = (CircularImage)itemView.findViewById(R.id.round_img);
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
		 * Takes an index into datas, already shifted past the header. The listeners capture the
		 * final item, so a tap acts on the post bound at that moment; an index outside the list
		 * makes datas.get throw IndexOutOfBoundsException.
		 */
		public void addDetail(int position)
		{
			final CircleDynamicDetail item = datas.get(position);
			
			//当前处于第几个item
			currentItem = position;
			
			//如果有W状标签，显示之
			if (item.getHighlight() != null)
			{
				// Shows mq_find when the highlight has a light user and mq_unfind when it does
				// not; with no highlight the icon is gone.
				powerImg.setVisibility(View.VISIBLE);
				//如果有人打W状，看图标
				if (item.getHighlight().getLightUser() != null)
				{
					powerImg.setImageResource(R.drawable.mq_find);
				}else {
					powerImg.setImageResource(R.drawable.mq_unfind);
				}
			}else {
				powerImg.setVisibility(View.GONE);
			}
			

			List<DynamicTag> lables = item.getTags();
			//重置
			labelAndLightView.removeAllViews();
			if (lables != null)
			{
				for(int j = 0; j < lables.size(); j++)
				{
					View view = LayoutInflater.from(activity).inflate(R.layout.lable_show_layout, null);
					labelTv = (TextView) view.findViewById(R.id.lableName);
					labelTv.setText(lables.get(j).getTagName());
						// Each tag is placed at an absolute point: x from getRealPosition with the
						// screen width and the tag's X, y from getRealPosition with 300dp
						// converted to pixels and the tag's Y.
						AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,
							imagePosition.getRealPosition(
									imagePosition.getScreenWidth(activity), 
										lables.get(j).getLocationX()), 
								imagePosition.getRealPosition(
										DisplayUtil.dip2px(activity, 300), 
										lables.get(j).getLocationY()));
				
					labelAndLightView.addView(view, txtLP);
				}
			}
				
				
			HighlightDetail	highLightBean = item.getHighlight();
			//添加打上去的W
			if (highLightBean != null)
			{	
				// The highlight label is added after the tags, so it is the last child and draws
				// above them.
				View view = LayoutInflater.from(activity).inflate(R.layout.lighter_show_layout, null);
				TextView tv = (TextView) view.findViewById(R.id.lighterName);
				tv.setText(highLightBean.getHighlightResult());
					// Same coordinate conversion as the tags, but with a width that wraps the text
					// instead of filling the parent.
					AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT,
						imagePosition.getRealPosition(
								imagePosition.getScreenWidth(activity), 
									highLightBean.getLocationX()), 
							imagePosition.getRealPosition(
									DisplayUtil.dip2px(activity, 300), 
									highLightBean.getLocationY()));
				labelAndLightView.addView(view, txtLP);
			}
			itemTime.setText(TimeUtils.newFormatMsgTime(item.getCreateTime(), activity));
			
			// A post without a publisher shows an empty name.
			itemName.setText(item.getPublishUser() != null ? item.getPublishUser().getUserAlias() : "");
			
			String addrTmp = item.getLocation();
			
			// Null, empty or the literal text "null" all hide the location; a real value makes it
			// visible again for recycled rows.
			if ("".equals(addrTmp) || "null".equals(addrTmp) || addrTmp == null)
			{
				itemLoc.setVisibility(View.GONE);
			}else {
				itemLoc.setVisibility(View.VISIBLE);
				itemLoc.setText(item.getLocation());
			}
			

			
			String content = item.getContent();
			if (content != "" && content != null && content.length() > 0)
			{
				// Non-empty text is rendered into the text view by WidgetUtils.setTitle.
				WidgetUtils widgetUtils = new WidgetUtils();
				widgetUtils.setTitle(activity, this.webView, content);
			}else {
				webView.setVisibility(View.GONE);
			}
			
			// Both branches show the count as a number, so zero displays "0".
			if (item.getCommentCount() != 0)
				commentTV.setText(""+item.getCommentCount());
			else
				commentTV.setText("0");	
			
			// The praise count is the size of the praise list; a null or empty list shows "0".
			if (item.getPraises() != null)
			{
				if (item.getPraises().size() > 0)
					praiseTV.setText(item.getPraises().size() + "");
				else
					praiseTV.setText("0");  
			}else {
				praiseTV.setText("0");
			}
				
			
			// 用户头像
			if (item.getPublishUser() != null)
			{
				String imageUrl = item.getPublishUser().getImgUrl();
				// A URL that is null, empty or the text "null" shows the default mq_about drawable
				// instead of a network load.
				if (imageUrl != null && !"".equals(imageUrl) && !"null".equals(imageUrl))
				{
					//加载网络图片
					ImageLoader.getInstance().displayImage(imageUrl, itemAvatar);
				}else {
					//加载默认图片
					itemAvatar.setImageResource(R.drawable.mq_about);
				}
			}
			
			//设置点赞图片
			Resources resources = activity.getResources();
			// If the current user is in the praise list, the icon follows their reply type: "2"
			// like, "3" cool, "4" happy, "5" sad, "6" cheer, the same codes the handler sends; any
			// other type leaves the icon as it was.
			if(isMyPrised(item.getPraises()))
			{
				if ("2".equals(isMyPrisedType(item.getPraises())))
				{
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_like), null, null, null);
				}else if ("3".equals(isMyPrisedType(item.getPraises())))
				{
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_cool), null, null, null);
				}else if ("4".equals(isMyPrisedType(item.getPraises())))
				{
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_happy), null, null, null);
				}else if ("5".equals(isMyPrisedType(item.getPraises())))
				{
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_sad), null, null, null);
				}else if ("6".equals(isMyPrisedType(item.getPraises())))
				{
					praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_prise_status_cheer), null, null, null);
				}
			}else {
				//如果没有点赞
				praiseTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.mq_item_priser_button), null, null, null);
			}
			
			List<CircleDynamicPhoto> dynamicPhotos = item.getDynamicPhotos();
			// No photo list is counted as zero photos; a row without photos clears the image and
			// hides the many-photos overlay.
			int dynImgNum = dynamicPhotos != null ? dynamicPhotos.size() : 0;
			// Only the first photo is shown; a null URL in it falls back to the mq_about
			// background.
			if (dynamicPhotos != null && dynImgNum > 0)
			{
				//正常流图插图
				String photoUrl = item.getDynamicPhotos().get(0).getPhotoUrl();
				if (photoUrl != null)
				{
					ImageLoader.getInstance().displayImage(photoUrl, itemImg);
				}else {
					itemImg.setBackgroundResource(R.drawable.mq_about);
				}
				//如果附图有多张，则显示多图蒙板提示
				if (dynImgNum > 1)
				{
					isManyImg.setVisibility(View.VISIBLE);
				}else {
					isManyImg.setVisibility(View.GONE);
				}
			}else {
				// Cancelling the pending load stops an image requested for an earlier post from
				// arriving in this recycled view after it is cleared.
				ImageLoader.getInstance().cancelDisplayTask(itemImg);
				itemImg.setImageDrawable(null);
				itemImg.setBackgroundResource(0);
				isManyImg.setVisibility(View.GONE);
			}
			
			/**
			 * 对item，评论/点赞，分享设置相应的监听器
			 */
			
			praiseTV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Refreshes the shared login flag on each tap; a logged-out user is sent to
					// the login screen.
					isAlreadyLogin = UserHelper.isUserLogin(activity);
					if(!isAlreadyLogin)
					{
						Intent intent = new Intent(activity, LoginUserActivity.class);
						activity.startActivity(intent);
					}else {
						// A second tap by a user who already praised sends "-1", which cancels;
						// otherwise a new popup is built with the adapter handler and this item,
						// so the isShowing check below runs on a fresh popup.
						if(isMyPrised(item.getPraises()))
						{
							clickPrize(item ,"-1", activity);
						}else {
							/**
							 *点赞SWITCH
							 */
							praisePopWindow = new PraisePopWindow(activity, itemView, handler, item);
							if (praisePopWindow.isShowing()) {
								praisePopWindow.dismiss();
							} else {
								praisePopWindow.showPopWindow();
							}
						}
					}
				}
			});
			// Row tap: logged-out users go to login; if the adapter-wide popup is showing it is
			// dismissed and the list refreshed instead of navigating; otherwise the detail screen
			// opens with the post's dynamicId under "id".
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					isAlreadyLogin = UserHelper.isUserLogin(activity);
					if(!isAlreadyLogin)
					{
						Intent intent = new Intent(activity, LoginUserActivity.class);
						activity.startActivity(intent);
					}else{
						if (praisePopWindow == null)
						{
							Intent intent = new Intent(activity, SquareDetailActivity.class);
							intent.putExtra("id", item.getDynamicId());
							activity.startActivity(intent);
						}else if(praisePopWindow.isShowing())
						{
							praisePopWindow.dismiss();
							notifyDataSetChanged();
						}else {
							Intent intent = new Intent(activity, SquareDetailActivity.class);
							intent.putExtra("id", item.getDynamicId());
							activity.startActivity(intent);
						}
					}
				}
			});
			// Same behaviour as a row tap, so the comment button opens the detail screen rather
			// than a separate comment view.
			commentTV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					isAlreadyLogin = UserHelper.isUserLogin(activity);
					if(!isAlreadyLogin)
					{
						Intent intent = new Intent(activity, LoginUserActivity.class);
						activity.startActivity(intent);
					}else{
						if (praisePopWindow == null)
						{
							Intent intent = new Intent(activity, SquareDetailActivity.class);
							intent.putExtra("id", item.getDynamicId());
							activity.startActivity(intent);
						}else if(praisePopWindow.isShowing())
						{
							praisePopWindow.dismiss();
							notifyDataSetChanged();
						}else {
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
					isAlreadyLogin = UserHelper.isUserLogin(activity);
					if(!isAlreadyLogin)
					{
						Intent intent = new Intent(activity, LoginUserActivity.class);
						activity.startActivity(intent);
					}else{
						// This uses the first photo, or no image for an item without photos.
						List<CircleDynamicPhoto> photos = item.getDynamicPhotos();
						// Shares with a fixed title, the post text, the first photo URL when there
						// is one, and a null target URL.
						showShare("分享图片", item.getContent(), photos != null && !photos.isEmpty() ? photos.get(0).getPhotoUrl() : null, null);
					}
				}
			});
		}
		
	}
	
	
	/**
	 * Created with a Callback, so it runs on the looper of the thread that constructs the adapter,
	 * normally the main thread. Only PraisePopFlag messages are handled: the popup is dismissed,
	 * msg.obj must be a CircleDynamicDetail, and arg1 maps to a type code (cheer 6, cool 3, happy
	 * 4, like 2, sad 5). An unknown arg1 does nothing, and the callback returns false in every
	 * case.
	 */
	private Handler	handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			Activity currentActivity = activityWeakReference.get();
			if (currentActivity == null)
				return false;
			
			if (msg.what == HandlerFlag.PraisePopFlag.flag)
			{
				if (praisePopWindow != null)
				{
					praisePopWindow.dismiss();
				}
				CircleDynamicDetail item= (CircleDynamicDetail)msg.obj;
					
					if(msg.arg1==HandlerFlag.PraiseCheer.flag)
					{
						clickPrize(item, "6", activity);
					}else if(msg.arg1== HandlerFlag.PraiseCool.flag)
					{
						clickPrize(item, "3", activity);
					}else if(msg.arg1==HandlerFlag.PraiseHappy.flag)
					{
						clickPrize(item, "4", activity);
					}else if(msg.arg1==HandlerFlag.PraiseLike.flag)
					{
						clickPrize(item, "2", activity);
					}else if(msg.arg1==HandlerFlag.PraiseSad.flag)
					{
						clickPrize(item, "5", activity);
					}
				}
			return false;
		}
	});
	
	
	/**
	 * 判断是否点过赞
	 * @param prisePersons ，点赞人
	 * @return			   ，true/false
	 */
	private boolean isMyPrised(List<CircleDynamicReplyDetail> prisePersons)
	{
		boolean isPrised = false;
		// Scans the whole list without stopping; any entry whose reply user matches the current
		// user id makes the result true, and each entry must have a non-null reply user.
		Integer userId = Integer.valueOf(UserHelper.getUserId(activity));
		if (prisePersons != null)
		{
			for (CircleDynamicReplyDetail item : prisePersons)
			{
				if (item.getReplyUser().getUserId().intValue() == userId.intValue())
				{
					isPrised = true;
				}
			}
		}
		return isPrised;
	}
	/**
	 * 获取当前用户的点赞类型，未点赞时为空串
	 */
	private String isMyPrisedType(List<CircleDynamicReplyDetail> prisePersons)
	{
		// Returns the reply type of the last matching entry as a string; a null list or no match
		// gives "", which matches none of the codes "2" to "6".
		String isPrised = "";
		if (prisePersons != null)
		{
			Integer userId = Integer.valueOf(UserHelper.getUserId(activity));
			for (CircleDynamicReplyDetail item : prisePersons)
			{
				if (item.getReplyUser().getUserId().intValue() == userId.intValue())
				{
					isPrised = "" + item.getReplyType();
				}
			}
		}
		return isPrised;
	}
	
	/**
	 * 点赞后需要显示的结果，无论如何，已经点赞的状态是无法再操作了，只能取消了
	 */
	private void clickPrize(CircleDynamicDetail detailBean, String type, Activity activity)
	{
		// The publisher must be non-null here; the local change below does not use anything
		// returned by requestPraise.
		NetService netService = NetService.getInstance();
		
		int replytToUserId = detailBean.getPublishUser().getUserId();
		netService.requestPraise(activity, detailBean.getDynamicId(), replytToUserId, type);
		
		//遍历查找动态Id
		for(int i = 0; i < datas.size(); i++)
		{
			// Every post with this dynamicId is updated, so duplicate entries of one post all
			// change together.
			if (datas.get(i).getDynamicId().intValue() == detailBean.getDynamicId().intValue())
			{
				//点赞
				if (!"-1".equals(type))
				{
					// The new entry mirrors a server praise (type code, current user as replyUser,
					// publisher as replyToUser), so after rebinding isMyPrised is true and the
					// icon and count reflect it.
					CircleDynamicReplyDetail tmp = new CircleDynamicReplyDetail();
					tmp.setDynamicId(datas.get(i).getDynamicId());
					tmp.setReplyType(Integer.valueOf(type));
					
					UserSnapshoot userSnapshoot = new UserSnapshoot();
					userSnapshoot.setUserId(Integer.valueOf(UserHelper.getUserId(activity)));
					
					UserSnapshoot touserSnapshoot = new UserSnapshoot();
					touserSnapshoot.setUserId(detailBean.getPublishUser().getUserId());
					
					tmp.setReplyToUser(touserSnapshoot);
					tmp.setReplyUser(userSnapshoot);
					
					// An item without a praise list gets one before the first praise is added.
					if (datas.get(i).getPraises() == null)
					{
						datas.get(i).setPraises(new ArrayList<CircleDynamicReplyDetail>());
					}
					datas.get(i).getPraises().add(tmp);
				}
				//取消点赞
				else {
					// Cancelling removes only the first entry belonging to the current user, then
					// stops scanning that list.
					List<CircleDynamicReplyDetail> list = datas.get(i).getPraises();
					if (list != null)
					{
						Integer userId = Integer.valueOf(UserHelper.getUserId(activity));
						for (int j = 0; j < list.size(); j++)
						{
							if (list.get(j).getReplyUser().getUserId().intValue() == userId.intValue())
							{
								datas.get(i).getPraises().remove(j);
								break;
							}
						}
					}
				}
				
				
			}
		}
		
		// Rebinds every row so counts and praise icons show the changed lists.
		this.notifyDataSetChanged();
	}

	/**
	 * 设置数据
	 */
	public void setDatas(List<CircleDynamicDetail> result)
	{
		// Replaces the list reference as is; callers pass a non-null list and notify the adapter
		// themselves.
		this.datas = result;
	}
	
	
	/**
	 * 设置分享内容并打开分享面板
	 */
	private void showShare(String TittleContent,String Content,String ImageUrL,String TargUrl) {
		// Registers the custom share platforms, sets the same title, text, image and target on
		// each share channel, and only then opens the share panel.
		AppContext.getInstance().addCustomPlatforms(activity);
		AppContext.getInstance().setQQShareContent(activity, TittleContent, Content, ImageUrL, TargUrl);
		AppContext.getInstance().setSinaShareContent(activity, TittleContent, Content, ImageUrL, TargUrl);
		AppContext.getInstance().setWeixinShareContent(activity, TittleContent, Content, ImageUrL, TargUrl);
		AppContext.getInstance().setWXCircleShareContent(activity, TittleContent, Content, ImageUrL, TargUrl);
		AppContext.getInstance().openShare(activity);
	}
	
}
