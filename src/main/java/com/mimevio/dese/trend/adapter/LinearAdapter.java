/*
 * Drives a RecyclerView that shows one header row followed by one row per DynamicBean. Each data
 * row shows the first synced circle, label and highlight overlays, HTML content in a WebView,
 * counts, the first photo and the current user's praise state. Position 0 is always the header, so
 * onBindViewHolder passes position minus one into LinearViewHolder.addDetail. Praise taps go
 * through clickPrize, which posts to the server in an AsyncTask and, on success, replaces the
 * matching beans' praise lists and refreshes every row. The shared selectDynamic list records
 * which row has its praise picker or cancel view open, and each handler changes it and then calls
 * notifyDataSetChanged so that every row rebinds to match.
 */
package com.mimevio.dese.trend.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.bean.dynamic.DynamicBean;
import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.bean.dynamic.DynamicPhotos;
import com.mimevio.bean.dynamic.DynamicPriseBean;
import com.mimevio.bean.dynamic.SyncCircleBean;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.HighLightBean;
import com.mimevio.dese.circle.CircleJoinedActivity;
import com.mimevio.dese.javascript.WebAppInterface;
import com.mimevio.dese.populartopics.PopularTopicActivity;
import com.mimevio.dese.utils.DisplayUtil;
import com.mimevio.dese.utils.ImagePosition;
import com.mimevio.dese.utils.StringUtils;
import com.mimevio.download.AsynImageLoader;
import com.mimevio.service.MQ_Service;
import com.mimevio.service.MQ_ServiceImpl;
import com.mimevio.utils.AppContext;
import com.mimevio.utils.Const;
import com.mimevio.utils.ProgressDialogUtil;
import com.mimevio.utils.TimeUtils;
import com.mimevio.utils.UserHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinearAdapter extends RecyclerView.Adapter<LinearAdapter.LinearViewHolder> {
	
	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	private List<DynamicBean> datas;
	/**
	 * Shared Universal Image Loader instance, fetched once in the constructor and used for the
	 * dynamic photos.
	 */
	private ImageLoader imageLoader;
	/**
	 * Holds the dynamic id whose praise picker or cancel view should be open. The handlers here
	 * clear it before adding, so it holds at most one id. It is public, so outside code can also
	 * change it.
	 */
	public List<String> selectDynamic = new LinkedList<>();
	/**
	 * View-type constants returned by getItemViewType; HEADER marks position 0 only.
	 */
	public static int HEADER = 1;
	public static int NORMAL = 2;
	private Activity activity;
	/**
	 * Reused by addTopicClick and left pointing at the last TextView it created.
	 */
	private TextView tv_content;

	/**
	 * Keeps the caller's list object itself, so addDatas and clickPrize results change that same
	 * list.
	 */
	public LinearAdapter(final Activity activity, List<DynamicBean> datas) {
		this.activity = activity;
		imageLoader = ImageLoader.getInstance();
		this.datas = datas;
	}

	
	/**
	 * The header layout also gets a LinearViewHolder, but onBindViewHolder never binds position 0,
	 * so its addDetail is never run.
	 */
	public LinearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LinearViewHolder holder;
		if (viewType == HEADER) {
			View view = LayoutInflater.from(activity).inflate(R.layout.trendlinearheader, parent, false);
			holder = new LinearViewHolder(view);
		} else {
			View view = LayoutInflater.from(activity).inflate(R.layout.community_detail_action_item_layout, parent, false);
			holder = new LinearViewHolder(view);
		}
		return holder;
	}

	
	/**
	 * Adapter position 3, for example, binds datas.get(2); position 0 is left as the inflated
	 * header.
	 */
	public void onBindViewHolder(LinearViewHolder holder, int position) {
		if (position > 0) {
			holder.addDetail(position - 1);
		}
	}


	public int getItemViewType(int position) {
		return position == 0 ? HEADER : NORMAL;
	}


	/**
	 * One slot is added for the header, so an empty list still yields a count of 1.
	 */
	public int getItemCount() {
		return datas.size() + 1;
	}
	
	/**
	 * Scans the whole list against the current user's id and returns false for a null list or no
	 * match.
	 */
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

	/**
	 * Returns the replyType of the last entry matching the current user, or an empty string when
	 * there is none or the list is null.
	 */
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
	 * Sends a praise change for dBean. The payload holds the dynamic id, the given reply type, the
	 * publisher as replyToUserId and the current user as replyUserId. Callers here pass "-1" to
	 * cancel and "2" to "6" for the chosen type. The Context parameter shadows the activity field
	 * inside this method.
	 */
	public void clickPrize(final DynamicBean dBean,final String type,final Context activity) {
		final RequestBean item = new RequestBean();
		try {
			// If building the JSON fails, the trace is printed and the request is still sent with
			// whatever data the RequestBean holds.
			item.setData(new JSONObject().put("dynamicId", dBean.getDynamicId()).put("replyType", type).put("replyToUserId", dBean.getPublishUser().getUserId()).put("replyUserId",UserHelper.getUserId(activity)));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		item.setServiceURL(Const.Q_DYNIMIC_PRIZE);
		item.setUserId(UserHelper.getUserId(activity));
		// The dialog opens before the task runs and is dismissed first thing in onPostExecute,
		// whatever the outcome.
		ProgressDialogUtil.showPrograssDialog(activity);
		new AsyncTask<Void, Void, ResponseBean>() {
			private ResponseBean responseBean;
			private MQ_Service mService = new MQ_ServiceImpl();

			@Override
			protected ResponseBean doInBackground(Void... params) {
				// Any exception leaves responseBean null, and onPostExecute turns that into the
				// request-failed toast.
				try {
					responseBean = mService.requestService(item);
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
				// A null response shows the failure toast. Code "0000" with a record is parsed,
				// and "0000" without a record shows the no-data toast. Any other code shows the
				// server's own message.
				if (data == null) {
					Toast.makeText(activity, activity.getResources().getString(R.string.request_faith), Toast.LENGTH_SHORT).show();
				} else {
					if ("0000".equals(data.getCode())) {
						if (data.getRecord() != null) {
							try {
								initResponseDatas(data.getRecord());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(activity,activity.getResources().getString(R.string.respose_no_datas), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activity, data.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			// The record is taken as the full current praise list for this dynamic. "", "[null]",
			// "[]" and "null" all mean nobody has praised it, so matching beans get a count of "0"
			// and an empty list.
			private void initResponseDatas(String record) throws JSONException {
				List<DynamicPriseBean> prisePersons = new ArrayList<>();
				if (TextUtils.isEmpty(record) 
						|| "[null]".equals(record)
						|| "[]".equals(record)
						|| "null".equals(record)) {
					// Matching is by dynamic id, so every bean in the list with that id is
					// updated, not only the tapped one.
					for (int i = 0; i < datas.size(); i++) {
						if (datas.get(i).getDynamicId().equals(dBean.getDynamicId())) {
							datas.get(i).setPraiseCount(String.valueOf(prisePersons.size()));
							datas.get(i).setPrisePersons(prisePersons);
						}
					}
					notifyDataSetChanged();
				} else {
					JSONArray praisesArray = new JSONArray(record);
					// A record that parses to an empty array, such as "[ ]", skips both the update
					// and the refresh.
					if (praisesArray.length() > 0) {
						// Each element must have userAlias, userId and replyType. A missing key
						// makes getString throw, the exception is caught in onPostExecute, and the
						// data stays unchanged. For example,
						// [{"userAlias":"a","userId":"7","replyType":"3"}] yields one praise
						// person and a count of "1".
						for (int q = 0, w = praisesArray.length(); q < w; q++) {
							JSONObject praiseJson = praisesArray
									.getJSONObject(q);
							DynamicPriseBean dItem = new DynamicPriseBean();
							dItem.setUserAlias(praiseJson.getString("userAlias"));
							dItem.setUserId(praiseJson.getString("userId"));
							dItem.setReplyType(praiseJson.getString("replyType"));
							prisePersons.add(dItem);
						}
						for (int i = 0; i < datas.size(); i++) {
							if (datas.get(i).getDynamicId().equals(dBean.getDynamicId())) {
								datas.get(i).setPraiseCount(String.valueOf(prisePersons.size()));
								datas.get(i).setPrisePersons(prisePersons);
							}
						}
						// Rebinding every row makes the tapped row re-run isMyPrised and pick the
						// new button icon.
						notifyDataSetChanged();
					}
				}
			}
		}.execute();
	}

	/**
	 * Looks up every child view once. addDetail then runs on each reuse, so every view that one
	 * item may hide is set visible or gone again for the next item.
	 */
	class LinearViewHolder extends RecyclerView.ViewHolder {
		private ImageView mqPic;// 迷圈头像
		private ImageView priseView;// 标签
		private ImageView dynamicImage;// 动态图片
		private TextView mqName;// 迷圈名称
		private View addressView;
		private TextView address;// 地址
		private ImageView addrLogo;
		private ImageView isManyImg;// 多个图片标识
		// 放动态标签和光圈的画布
		AbsoluteLayout lableAndLighterContentView;

		LayoutInflater lf;
		ImagePosition imagePosition;
		private WebView webView;// 内容
		private TextView dynamicTimer;// 动态时间
		private TextView priseNum;// 点赞数
		private TextView commentNum;// 评论数
		private TextView circleNum;// 同步到关注圈数
		private View cancelPrise;// 取消赞
		private View cancelPriseView;// 取消赞
		private View commentButton;
		private ImageView priseButton;
		private View shareButton;
		private View itemView;
		private ImageView powerView;
		private View priseTypeView;
		private View likePrise;
		private View coolPrise;
		private View happyPrise;
		private View sadPrise;
		private View cheerPrise;
		/**
		 * Reused for each label in turn, so it ends up holding the last label's TextView.
		 */
		TextView labelTv = null;
		public LinearViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			mqPic = (ImageView) itemView.findViewById(R.id.mqPic);
			priseView = (ImageView) itemView.findViewById(R.id.priseView);
			dynamicImage = (ImageView) itemView.findViewById(R.id.dynamicImage);
			mqName = (TextView) itemView.findViewById(R.id.mqName);
			addressView = itemView.findViewById(R.id.addressView);
			address = (TextView) itemView.findViewById(R.id.address);
			addrLogo = (ImageView) itemView.findViewById(R.id.addr_logo);

			lableAndLighterContentView = (AbsoluteLayout) itemView.findViewById(R.id.lableAndLighterContentView);
			lf = LayoutInflater.from(activity);
			imagePosition = new ImagePosition();
			webView = (WebView) itemView.findViewById(R.id.item_dynamic_ll_content);
			dynamicTimer = (TextView) itemView.findViewById(R.id.dynamicTimer);
			priseNum = (TextView) itemView.findViewById(R.id.priseNum);
			commentNum = (TextView) itemView.findViewById(R.id.commentNum);
			circleNum = (TextView) itemView.findViewById(R.id.circleNum);
			cancelPrise = itemView.findViewById(R.id.cancelPrise);
			cancelPriseView =  itemView.findViewById(R.id.cancelPriseView);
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
			isManyImg = (ImageView) itemView.findViewById(R.id.isManyImages);
		}
		/**
		 * Binds datas.get(position) into this holder and installs click handlers that capture that
		 * bean. Handlers set on an earlier bind are replaced, because each setOnClickListener
		 * overwrites the last.
		 */
		public void addDetail(final int position) {
			final DynamicBean item = datas.get(position);
			// The first synced circle drives the name, the logo and the logo tap. It is null when
			// the list is null or empty.
			final SyncCircleBean circleBean = item.getSyncCircles() != null && !item.getSyncCircles().isEmpty() ? item.getSyncCircles().get(0) : null;

			// The power icon shows whenever a highlight exists, with a different image depending
			// on whether a light user is set.
			if(item.getHighlight()!=null){
				if( item.getHighlight().getLightUser()!=null){
					powerView.setVisibility(View.VISIBLE);
					powerView.setImageResource(R.drawable.mq_find);
				}else{
					powerView.setVisibility(View.VISIBLE);
					powerView.setImageResource(R.drawable.mq_unfind);
				}
			}else{
				powerView.setVisibility(View.GONE);
			}

			// 添加动态显示的标签
			List<DynamicLableBean> lables = item.getLables();
			// 先清空画布中的标签，防止重复
			lableAndLighterContentView.removeAllViews();
			// Each label's stored left and top go through ImagePosition.getRealPosition, with the
			// screen width and a 300dp height respectively, to give its absolute x and y. Views
			// are inflated without a parent, so their placement comes only from txtLP.
			if (null != lables) {
				for (int i = 0; i < lables.size(); i++) {
					View view = lf.inflate(R.layout.lable_show_layout, null);
					labelTv = (TextView) view.findViewById(R.id.lableName);
					labelTv.setText(lables.get(i).getName());

					AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, imagePosition.getRealPosition(imagePosition.getScreenWidth(activity),
							(float) lables.get(i).getLeft()), imagePosition.getRealPosition(DisplayUtil.dip2px(activity, 300),
									(float) lables.get(i).getTop()));
					lableAndLighterContentView.addView(view, txtLP);
				}
			}
			// 添加光圈 -------开始
			HighLightBean highLightBean = item.getHighlight();
			// The highlight overlay is added only when a light user is set, and it is placed the
			// same way as the labels. Being added after them, it draws above them.
			if (null != highLightBean && highLightBean.getLightUser()!=null) {
				View view = lf.inflate(R.layout.lighter_show_layout, null);
				TextView tv = (TextView) view.findViewById(R.id.lighterName);
				tv.setText(highLightBean.getHighlight());
				AbsoluteLayout.LayoutParams txtLP = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, imagePosition.getRealPosition(imagePosition.getScreenWidth(activity),
						highLightBean.getLocationX()), imagePosition.getRealPosition(DisplayUtil.dip2px(activity, 300),
								highLightBean.getLocationY()));
				lableAndLighterContentView.addView(view, txtLP);
			}
			// ---------------结束
			String content = item.getContent();
			// Non-empty content is shown by loading the bundled HTML page and then handing the
			// content to the page's script. Other content hides the WebView.
			if(content != "" && content != null && content.length()>0){
				webView.setVisibility(View.VISIBLE);
				WebSettings webSettings = webView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setDefaultTextEncodingName("GBK");
				// The content is sent only once the page has finished, since the page's script can
				// run only after loading. It is re-read by index from datas, formatted by
				// StringUtils.getFormatString and placed inside single quotes in a javascript:
				// URL.
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {  
						StringUtils stringUtils = new StringUtils();
						String toJsString = stringUtils.getFormatString(datas.get(position).getContent());
						webView.loadUrl("javascript:myFunction('"+toJsString+"')");
					}
				});
				webView.setWebChromeClient(new WebChromeClient(){
					public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				        return super.onJsAlert(view, url, message, result);
				    }
				});
				// Exposes a WebAppInterface to the page's script under the name myInterfaceName.
				webView.addJavascriptInterface(new WebAppInterface(activity), "myInterfaceName");
				webView.loadUrl("file:///android_asset/sample.html");
			}else{
				webView.setVisibility(View.GONE);
			}
			// Opens CircleJoinedActivity with the circle id, the name, and the logo URL sent as
			// both background and logo. Nothing happens when the item has no circle.
			mqPic.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if(circleBean == null){
						return;
					}
					Intent intent = new Intent();
					intent.putExtra("id", String.valueOf(circleBean.getId()));
					intent.putExtra("title", circleBean.getCircleName());
					intent.putExtra("backGroundUrl", circleBean.getLogoPhotoUrl());
					intent.putExtra("circleLog", circleBean.getLogoPhotoUrl());
					intent.setClass(activity, CircleJoinedActivity.class);
					activity.startActivity(intent);
				}
			});
			// The address row is hidden for null, the string "null" or an empty location.
			if(item.getLocation() != null && !"null".equals(item.getLocation()) && !"".equals(item.getLocation())){
				addressView.setVisibility(View.VISIBLE);
				address.setText(item.getLocation());
			}else{
				addressView.setVisibility(View.GONE);
			}
			dynamicTimer.setText(TimeUtils.newFormatMsgTime(item.getCreateTime(),activity));
			// The displayed praise count is the praise list size, not the stored praiseCount, and
			// it is "0" for a null or empty list.
			if(item.getPrisePersons() != null){
				if (item.getPrisePersons().size() > 0) {
					priseNum.setText(String.valueOf(item.getPrisePersons().size()));
				}else {
					priseNum.setText("0");
				}
			}else {
				priseNum.setText("0");
			}
			commentNum.setText(item.getCommentCount());
			// A literal "null" sync-circle count from the data is shown as "0".
			if(!"null".equals(item.getSyncCircleCount())){
				circleNum.setText(item.getSyncCircleCount());
			}else{
				circleNum.setText("0");
			}
			// Without a circle, or with a null, "null" or empty logo URL, the default mq_about
			// image is used; a missing circle also shows the fixed placeholder name.
			if(circleBean!=null){
				mqName.setText(circleBean.getCircleName());
				if(circleBean.getLogoPhotoUrl()!=null && !"null".equals(circleBean.getLogoPhotoUrl())){
					String imageUrl = circleBean.getLogoPhotoUrl();
					if("".equals(imageUrl) || "null".equals(imageUrl) || imageUrl == null){
						mqPic.setImageResource(R.drawable.mq_about);
					}else{
						ImageLoader.getInstance().displayImage(imageUrl, mqPic);  
					}
				}else{
					mqPic.setImageResource(R.drawable.mq_about);
				}

			}else{
				mqName.setText("暂无");
				mqPic.setImageResource(R.drawable.mq_about);
			}

			// When the current user has praised, the icon follows their reply type: "2" like, "3"
			// cool, "4" happy, "5" sad, "6" cheer. Otherwise the plain praise button is shown.
			if(isMyPrised(item.getPrisePersons())){
				if("2".equals(isMyPrisedType(item.getPrisePersons()))){
					priseButton.setImageResource(R.drawable.mq_prise_status_like);
				}else if("3".equals(isMyPrisedType(item.getPrisePersons()))){
					priseButton.setImageResource(R.drawable.mq_prise_status_cool);
				}else if("4".equals(isMyPrisedType(item.getPrisePersons()))){
					priseButton.setImageResource(R.drawable.mq_prise_status_happy);
				}else if("5".equals(isMyPrisedType(item.getPrisePersons()))){
					priseButton.setImageResource(R.drawable.mq_prise_status_sad);
				}else if("6".equals(isMyPrisedType(item.getPrisePersons()))){
					priseButton.setImageResource(R.drawable.mq_prise_status_cheer);
				}
			}else{
				priseButton.setImageResource(R.drawable.mq_item_priser_button);
			}

			// Only the first photo is displayed, and the multi-image marker appears when there are
			// two or more.
			if(item.getDynamicPhotos()!=null){
				int dynSize = item.getDynamicPhotos().size();
				if (dynSize > 0){
					dynamicImage.setVisibility(View.VISIBLE);
					imageLoader.displayImage(item.getDynamicPhotos().get(0).getPhotoUrl(), dynamicImage);  
					if (dynSize > 1){
						isManyImg.setVisibility(View.VISIBLE);
					}else{
						isManyImg.setVisibility(View.GONE);
					}
				}else{
					dynamicImage.setVisibility(View.GONE);
					isManyImg.setVisibility(View.GONE);
				}
			}else{
				dynamicImage.setVisibility(View.GONE);
				isManyImg.setVisibility(View.GONE);
			}
			// If the user has already praised, a tap sends "-1" at once. Otherwise it toggles the
			// picker: opening makes this id the only entry in selectDynamic, and closing clears
			// it. The refresh then closes any picker open on another row.
			priseButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(isMyPrised(item.getPrisePersons())){
						clickPrize(item,"-1",activity);
					}else{
						if(priseTypeView.getVisibility() == View.VISIBLE){
							selectDynamic.clear();
							priseTypeView.setVisibility(View.GONE);
							notifyDataSetChanged();
						}else{
							selectDynamic.clear();
							selectDynamic.add(item.getDynamicId());
							priseTypeView.setVisibility(View.VISIBLE);
							notifyDataSetChanged();
						}
					}
				}
			});
			// Sends "-1", hides the cancel view and clears the selection. The praise list itself
			// changes only when the server reply arrives.
			cancelPrise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					clickPrize(item,"-1",activity);
					cancelPriseView.setVisibility(View.GONE);
					selectDynamic.clear();
					notifyDataSetChanged();
				}
			});
			// Each emotion button sends its own reply type ("2" here, "3" to "6" below) and closes
			// the picker. The icon updates after clickPrize's response refreshes the list.
			likePrise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					clickPrize(item,"2",activity);
					priseTypeView.setVisibility(View.GONE);
					selectDynamic.clear();
					notifyDataSetChanged();
				}
			});
			coolPrise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					clickPrize(item,"3",activity);
					priseTypeView.setVisibility(View.GONE);
					selectDynamic.clear();
					notifyDataSetChanged();
				}
			});
			happyPrise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					clickPrize(item,"4",activity);
					priseTypeView.setVisibility(View.GONE);
					selectDynamic.clear();
					notifyDataSetChanged();
				}
			});
			sadPrise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					clickPrize(item,"5",activity);
					priseTypeView.setVisibility(View.GONE);
					selectDynamic.clear();
					notifyDataSetChanged();
				}
			});
			cheerPrise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					clickPrize(item,"6",activity);
					priseTypeView.setVisibility(View.GONE);
					selectDynamic.clear();
					notifyDataSetChanged();
				}
			});
			// A tap first closes an open picker instead of navigating. Otherwise it opens
			// SquareDetailActivity with the id parsed by Integer.valueOf, so the dynamic id must
			// be a numeric string.
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(priseTypeView.getVisibility() == View.VISIBLE){
						priseTypeView.setVisibility(View.GONE);
						selectDynamic.clear();
						notifyDataSetChanged();
					}else{
						Intent intent = new Intent();
						intent.putExtra("id", Integer.valueOf(item.getDynamicId()));
						intent.setClass(activity,
								SquareDetailActivity.class);
						activity.startActivity(intent);
					}
				}
			});
			// Behaves exactly like the row tap: it closes an open picker, or else opens the detail
			// screen.
			commentButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(priseTypeView.getVisibility() == View.VISIBLE){
						priseTypeView.setVisibility(View.GONE);
						selectDynamic.clear();
						notifyDataSetChanged();
					}else{
						Intent intent = new Intent();
						intent.putExtra("id", Integer.valueOf(item.getDynamicId()));
						intent.setClass(activity,SquareDetailActivity.class);
						activity.startActivity(intent);
					}
				}
			});
			// Runs on every bind, after the handlers are set, and restores which overlay this row
			// shows. The selected row shows the cancel view if already praised, and the picker
			// otherwise. All other rows hide both, which is why each handler ends with
			// notifyDataSetChanged.
			if(selectDynamic.contains(item.getDynamicId())){
				if(isMyPrised(item.getPrisePersons())){
					cancelPriseView.setVisibility(View.VISIBLE);
				}else{
					priseTypeView.setVisibility(View.VISIBLE);
				}
			}else{
				cancelPriseView.setVisibility(View.GONE);
				priseTypeView.setVisibility(View.GONE);
			}
			// Shares the first photo URL, or null when there is none, with no target URL. A fixed
			// fallback text is used when the content is null.
			shareButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					List<DynamicPhotos> photos = item.getDynamicPhotos();
					String photoUrl = photos != null && !photos.isEmpty() ? photos.get(0).getPhotoUrl() : null;
					if(item.getContent() == null){
						showShare("分享图片", "来自DeSe的分享",
								photoUrl, null);
					}else{
						showShare("分享图片", item.getContent(),
								photoUrl, null);
					}
				}
			});
		}
	}
	/**
	 * Splits content on '#' and adds one TextView per piece to ll_content, after clearing it.
	 * Non-empty pieces before the last become dark-blue "#piece#" views that open
	 * PopularTopicActivity with their text as ringName. The last piece is blue and clickable when
	 * content ends in '#', and gray and plain otherwise. Because split drops trailing empty
	 * strings, "a#b#" gives ["a","b"] and two clickable tags, while "a#b#c" gives "#a#", "#b#" and
	 * a gray "c".
	 */
	private void addTopicClick(String content, LinearLayout ll_content){
		if(content != "" && content != null && content.length()>0){
			String[] split = content.split("#");
			ll_content.removeAllViews();
			Log.d("LinearAdapter", datas.toString());
			for(int i=0; i < split.length-1; i++ ){
				if(split[i].length() > 0){
					tv_content = new TextView(activity);
					tv_content.setTextColor(activity.getResources().getColor(R.color.dark_blue));
					tv_content.setSingleLine(true);
					tv_content.setEllipsize(TextUtils.TruncateAt.END);
					tv_content.setText("#"+split[i]+"#");
					ll_content.addView(tv_content);
					tv_content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("ringName", ((TextView) v).getText());
							intent.setClass(activity, PopularTopicActivity.class);
							activity.startActivity(intent);
						}
					});
				}
			}
			// Checks the raw last character, since split has already dropped a trailing empty
			// piece.
			if(content.charAt(content.length()-1)!='#'){
				tv_content = new TextView(activity);
				tv_content.setTextColor(activity.getResources().getColor(R.color.gray));
				tv_content.setSingleLine(true);
				tv_content.setEllipsize(TextUtils.TruncateAt.END);
				tv_content.setText("" + split[split.length-1]);
				ll_content.addView(tv_content);
			}else{
				tv_content = new TextView(activity);
				tv_content.setTextColor(activity.getResources().getColor(R.color.dark_blue));
				tv_content.setSingleLine(true);
				tv_content.setEllipsize(TextUtils.TruncateAt.END);
				tv_content.setText("#" + split[split.length-1]+"#");
				ll_content.addView(tv_content);
				tv_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("ringName", ((TextView) v).getText());
						intent.setClass(activity, PopularTopicActivity.class);
						activity.startActivity(intent);
					}
				});
			}
		}
	}
	
	/**
	 * Registers the custom platforms, then gives QQ, Sina and Weixin the same subject, content,
	 * image and target. The share panel opens only after all of them are set.
	 */
	private void showShare(String subject,String content,String imageUrl,String targUrl) {

		AppContext.getInstance().addCustomPlatforms(activity);
		AppContext.getInstance().setQQShareContent(activity, subject, content, imageUrl, targUrl);
		AppContext.getInstance().setSinaShareContent(activity, subject, content, imageUrl, targUrl);
		AppContext.getInstance().setWeixinShareContent(activity, subject, content, imageUrl, targUrl);
		AppContext.getInstance().openShare(activity);
	}

	/**
	 * Replaces the list reference without notifying, so the caller must refresh the adapter. Rows
	 * already bound keep handlers that point at beans from the old list.
	 */
	public void setDatas(List<DynamicBean> result) {
		this.datas = result;
	}

	/**
	 * Appends into the current list object without notifying, so a refresh is still needed to show
	 * the new rows.
	 */
	public void addDatas(List<DynamicBean> result) {
		this.datas.addAll(result);
	}

}
