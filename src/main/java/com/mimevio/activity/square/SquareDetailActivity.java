/*
 * Shows one circle post with its photos, label and highlight overlays, praises and comments, and
 * lets the user praise, comment, reply, delete their own comments and share. onCreate builds the
 * views and requests the post by the intent's "id" extra. Each server request is tagged with a
 * code (101, Q_DYNIMIC_PRIZE, DYNAMIC_DETAIL, DELECT_COMMENT), and handleMessage handles its reply
 * under that code. initResponseDatas parses the detail reply into detailBean, which refreshUI then
 * draws. The reply target (commendType, toUserId, toUserName) and the delete target
 * (delectPosition, dynamicId, commentId, replyUserId) are fields set by onItemClick and read by
 * the later send or delete.
 */
package com.mimevio.activity.square;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mimevio.activity.personal.yuan.OtherActivity;
import com.mimevio.activity.personal.yuan.ToastUtil;
import com.mimevio.adapter.square.SquareCommentAdapter;
import com.mimevio.bean.dynamic.DynamicCommentBean;
import com.mimevio.bean.dynamic.DynamicDetailBean;
import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.bean.dynamic.DynamicPhotos;
import com.mimevio.bean.dynamic.DynamicPriseBean;
import com.mimevio.bean.dynamic.DynamicReplyToUser;
import com.mimevio.bean.dynamic.DynamicReplyerBean;
import com.mimevio.bean.dynamic.LightUser;
import com.mimevio.bean.dynamic.LighterBean;
import com.mimevio.bean.dynamic.PublishUser;
import com.mimevio.bean.dynamic.SyncCircleBean;
import com.mimevio.bean.login.LoginBean;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.IfFindLight;
import com.mimevio.dese.utils.DisplayUtil;
import com.mimevio.dese.utils.ImagePosition;
import com.mimevio.dese.utils.LoadImgUtils;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.dese.utils.WidgetUtils;
import com.mimevio.dese.widget.DelectPopWindow;
import com.mimevio.dese.widget.LoadingProImgDialog;
import com.mimevio.download.AsynImageLoader;
import com.mimevio.request.RequestFromService;
import com.mimevio.utils.AppContext;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.KeyBoardUtils;
import com.mimevio.utils.ProgressDialogUtil;
import com.mimevio.utils.TimeUtils;
import com.mimevio.utils.UserHelper;
import com.mimevio.widget.loading.LoadingView;
import com.mimevio.widget.modifyview.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SquareDetailActivity.java
 * @Description: 圈子帖子详情
 * 
 */
@SuppressLint("NewApi")
public class SquareDetailActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, Handler.Callback, View.OnTouchListener{
	private String TAG = "SquareDetailActivity";
	/**
	 * Set by onItemClick to the author of the tapped comment. When commendType is "1", sendComment
	 * addresses the reply to this id. addCommentItem uses a non-null value to show toUserName as
	 * the recipient, and both addCommentItem and refreshUI reset it to null.
	 */
	private String toUserId = null;
	/**
	 * "0" sends commentType 0, aimed at the publisher. onItemClick sets "1" for a reply to another
	 * user's comment, and addCommentItem sets it back to "0" after a successful post.
	 */
	private String commendType = "0";//默认为回复动态
	private String toUserName = null;
	private View createCommunity;

	private EditText commetContent;
	private ListView listView;
	private LayoutInflater lf;

	private View sendButtonView;
	private ImageView priseButton;
	private View headerView; // listView 头文件
	private View thirdView;
	private View fourView;
	private View sendIv;

	private CircularImage perPic;
	private TextView nikName;
	private TextView timerView;
	private TextView address;
	private TextView priserNum;
	private TextView commentNum;
	private ImageView firstImage;
	private View cancelPriseView;
	private View cancelPrise;
	private View intoPriserList;
	private TextView contentView;
	/**
	 * Screen width in pixels, set in onCreate; showPrisePersons stops adding avatars once its
	 * running width reaches this value.
	 */
	private int width;
	private int height;
	private TextView circleNum;
	private ImageView powerView;
	private View priseTypeView;
	private View likePrise;
	private View coolPrise;
	private View happyPrise;
	private View sadPrise;
	private View cheerPrise;
	private ImageView commentButton;
	private HorizontalScrollView scroll;
	private TextView labelTv = null;
	private ImageView labelIv = null;
	private View parentView;
	private TextView firstFindlighter;
	private View back;
	/**
	 * Turns the stored label and highlight coordinates into pixel positions inside
	 * lableAndLighterContentView.
	 */
	private ImagePosition imagePosition;
	/**
	 * Overlay container on the first photo. Labels and the highlight are placed in it by absolute
	 * x and y. The add methods only append, so every redraw calls removeAllViews first.
	 */
	private AbsoluteLayout lableAndLighterContentView;
	private DisplayImageOptions options;
	private ImageLoaderConfiguration config;
	/**
	 * Filled once by initResponseDatas and handed to the adapter. Later comments are added through
	 * the adapter, and commentNum is then taken from the adapter's count instead of this list.
	 */
	private List<DynamicCommentBean> commentDatas;
	/**
	 * A single list made in inintDatas and never reassigned. initPriseDatas replaces its contents
	 * in place, so detailBean and the extra passed by onClick see the same entries.
	 */
	private List<DynamicPriseBean> prisePersons;
	/**
	 * Stays null until refreshUI copies the post's labels; onClick and updateLable test it before
	 * drawing.
	 */
	private List<DynamicLableBean> lables;
	private SquareCommentAdapter commentAdapter;
	/**
	 * Whether labels are shown on the first photo. Tapping the photo toggles it, and every
	 * highlight redraw checks it so the labels come back with the highlight.
	 */
	private boolean isShowLablesAndLighters = true;
	private boolean isShowLightContent = false; // true：文本内容
	// false：答案
	private LinearLayout priser;
	
	/**
	 * Stays null until the detail reply has been parsed; onClick relies on this to ignore early
	 * taps.
	 */
	private DynamicDetailBean detailBean;
	/**
	 * The post's highlight as drawn by updateLighter; null when the post has none.
	 */
	private LighterBean lighters;
	private LinearLayout addrView;
	private View addressView;
	/**
	 * Adapter index of the own comment picked for deletion, which is the list position minus the
	 * header row. The DELECT_COMMENT reply removes this row.
	 */
	private int delectPosition;
	/**
	 * This field, commentId and replyUserId are copied from the tapped own comment in onItemClick,
	 * and delectCommentByNet sends them.
	 */
	private String dynamicId;
	private String commentId;
	private String replyUserId;
	/**
	 * The text just sent. addCommentItem builds the new row locally and takes its content from
	 * here, reading only the comment id and the highlight flag from the reply.
	 */
	private String uploadContent;
	private String toJsString;
	/**
	 * Size of the overlay container, read when message 1 arrives after layout.
	 */
	private int screenWidth;
	private int screenHeight;
	private LoginBean userInfo;
	private LoadingProImgDialog loadingDialog;
	/**
	 * The same object as detailBean once refreshUI has run. The name and avatar taps and the
	 * highlight check in onClick read it.
	 */
	private DynamicDetailBean detailItem;
	private LinearLayout imageViews;
	private AsynImageLoader asynImageLoader;
	private LoadingView loadingView;

	/**
	 * Created with the activity, so it runs on the main thread. Message 1 comes from refreshUI's
	 * timer thread. LIGHTERShow_flag comes 3000 ms after onClick has revealed the highlight text.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				if (msg.what == 1) {
					// Read only after the wait in refreshUI, because a view that has not been laid
					// out reports 0 for its width and height.
					screenWidth = lableAndLighterContentView.getWidth();
					screenHeight = lableAndLighterContentView.getHeight();
					if(detailBean!=null)
						updateLableAndLighter();
				} else if (msg.what == StaticIntegerFlags.LIGHTERShow_flag.flag) {
					// Switches the highlight back to its getDamaName text and redraws it.
					// removeAllViews also drops the labels, so they are drawn again when they are
					// meant to be visible.
					isShowLightContent = false;
					if (detailBean.getLighters() != null){
						lableAndLighterContentView.removeAllViews();
						haveLighterNoLabler(detailBean.getLighters());
						if (isShowLablesAndLighters) updateLable();
					}
				}
			}
			// Returning false lets the Handler's own handleMessage run as well; here that does
			// nothing.
			return false;
		}
	});

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one ended in onPause so the analytics library can pair the
		// two calls.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The image loader is set up before anything requests an image; refreshUI,
		// insertImageToView and showPrisePersons all call displayImage. memoryCacheExtraOptions
		// limits cached bitmaps to Crop_outputX pixels in each direction.
		options = new LoadImgUtils().getOptions();
		config = new ImageLoaderConfiguration.Builder(SquareDetailActivity.this)
				.memoryCacheExtraOptions(StaticIntegerFlags.Crop_outputX.flag, StaticIntegerFlags.Crop_outputX.flag).defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
		setContentView(R.layout.square_detail_layout);
		loadingDialog = new LoadingProImgDialog(this, "正在加载数据，请耐心等待...");
		imagePosition = new ImagePosition();
		// Order matters. initListensers and inintDatas use the views found in initViews, and
		// inintDatas starts the detail request.
		initViews();
		initListensers();
		inintDatas();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// width and userInfo are set after the request has started. showPrisePersons, refreshUI
		// and onItemClick read them later, when the reply or a tap arrives.
		width = metric.widthPixels; // 宽度
		userInfo = UserHelper.getLoginUserInfo(SquareDetailActivity.this);
	}

	/**
	 * Activity-level views come from the activity layout. Header views come from headerView, which
	 * is inflated separately and added as the ListView's first row, so each list position is one
	 * more than its comment index.
	 */
	private void initViews() {
		loadingView = (LoadingView) findViewById(R.id.loading);
		sendIv = findViewById(R.id.sendIv);
		sendButtonView = findViewById(R.id.sendButtonView);
		cancelPrise = findViewById(R.id.cancelPrise);
		back = findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.listView);
		priseButton = (ImageView) findViewById(R.id.priseButton);
		createCommunity = findViewById(R.id.createCommunity);
		commetContent = (EditText) findViewById(R.id.commetContent);
		cancelPriseView = findViewById(R.id.cancelPriseView);
		headerView = View.inflate(this, R.layout.square_detailbody_layout, null);
		circleNum = (TextView) headerView.findViewById(R.id.circleNum);
		fourView = headerView.findViewById(R.id.fourView);
		thirdView = headerView.findViewById(R.id.thirdView);
		scroll = (HorizontalScrollView) headerView.findViewById(R.id.square_detailbody_scroll);
		priseTypeView = findViewById(R.id.priseTypeView);
		likePrise = findViewById(R.id.likePrise);
		coolPrise = findViewById(R.id.coolPrise);
		happyPrise = findViewById(R.id.happyPrise);
		sadPrise = findViewById(R.id.sadPrise);
		cheerPrise = findViewById(R.id.cheerPrise);
		intoPriserList = headerView.findViewById(R.id.intoPriserList);
		perPic = (CircularImage) headerView.findViewById(R.id.perPic);
		nikName = (TextView) headerView.findViewById(R.id.nikName);
		timerView = (TextView) headerView.findViewById(R.id.timerView);
		address = (TextView) headerView.findViewById(R.id.address);
		// addrView and addressView are the same view, found under one id; refreshUI hides it
		// through either field.
		addrView = (LinearLayout) headerView.findViewById(R.id.addressView);
		addressView = headerView.findViewById(R.id.addressView);
		contentView = (TextView) headerView.findViewById(R.id.ll_contentView);
		firstFindlighter = (TextView) headerView.findViewById(R.id.firstFindlighter);
		priserNum = (TextView) headerView.findViewById(R.id.priserNum);
		commentNum = (TextView) headerView.findViewById(R.id.commentNum);
		commentButton = (ImageView) headerView.findViewById(R.id.commentButton);
		firstImage = (ImageView) headerView.findViewById(R.id.firstImage);
		lableAndLighterContentView = (AbsoluteLayout) headerView.findViewById(R.id.lableAndLighterContentView);
		priser = (LinearLayout) headerView.findViewById(R.id.priser);
		imageViews = (LinearLayout) headerView.findViewById(R.id.imageViews);
		powerView = (ImageView) headerView.findViewById(R.id.powerView);
		// Added before inintDatas sets the adapter, because older platform versions reject a
		// header added after setAdapter.
		listView.addHeaderView(headerView);
		
		loadingView = (LoadingView) findViewById(R.id.loading);
	}

	/**
	 * Every view's taps go to onClick, which dispatches on the view id; taps on list rows go to
	 * onItemClick.
	 */
	private void initListensers() {
		back.setOnClickListener(this);
		sendButtonView.setOnClickListener(this);
		createCommunity.setOnClickListener(this);
		priseButton.setOnClickListener(this);
		firstImage.setOnClickListener(this);
		likePrise.setOnClickListener(this);
		coolPrise.setOnClickListener(this);
		happyPrise.setOnClickListener(this);
		sadPrise.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		cheerPrise.setOnClickListener(this);
		cancelPrise.setOnClickListener(this);
		perPic.setOnClickListener(this);
		nikName.setOnClickListener(this);
		fourView.setOnClickListener(this);
		// onTouch returns false, so the scroll view keeps handling its own touches.
		scroll.setOnTouchListener(this);
		commetContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Swaps the send icon as the box becomes non-empty or empty. setBackground needs
				// API 16, which the class-level NewApi suppression covers.
				if(commetContent.getText().toString().length()>0){
					sendIv.setBackground(getResources().getDrawable(R.drawable.btn_square_send_on));
				}else{
					sendIv.setBackground(getResources().getDrawable(R.drawable.btn_square_send_off));
				}				
			}
		});
	}

	private void inintDatas() {
		lf = LayoutInflater.from(this);
		commentDatas = new ArrayList<DynamicCommentBean>();
		prisePersons = new ArrayList<DynamicPriseBean>();
		// The adapter starts with no data; refreshUI adds the parsed comments later.
		commentAdapter = new SquareCommentAdapter(SquareDetailActivity.this, null);
		listView.setAdapter(commentAdapter);
		headerView.setFocusable(true);
		headerView.requestFocus();
		headerView.setFocusableInTouchMode(true);
		// When the "id" extra is missing, post 0 is requested.
		loadDatas(getIntent().getIntExtra("id", 0));
	}
	
	/**
	 * Posts a comment, while clickPrize sends a praise. The reply is
	 * handled under 101.
	 */
	public void sendComment(DynamicDetailBean dBean, String content) {
		RequestBean item = new RequestBean();   
		try {
			// commentType 0 targets the publisher. Any other commendType sends 1 with toUserId as
			// the recipient.
			if(commendType.equals("0")){
				item.setData(new JSONObject().put("dynamicId", dBean.getDynamicId()).put("content", content).put("replyToUserId", dBean.getPublishUser().getUserId()).put("replyUserId", UserHelper.getUserId(this)).put("commentType", 0));
			}else{
				item.setData(new JSONObject().put("dynamicId", dBean.getDynamicId()).put("content", content).put("replyToUserId", toUserId).put("replyUserId", UserHelper.getUserId(this)).put("commentType", 1));	
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		item.setServiceURL(Const.Q_DYNIMIC_COMMENT);
		item.setUserId(UserHelper.getUserId(this));
		RequestFromService service = new RequestFromService(this, item, 101);
		// handleMessage dismisses this dialog under case 101, on both failure and success.
		ProgressDialogUtil.showPrograssDialog(this);	
		service.execute();
		
	}

	@Override
	public void onClick(View v) {
		// Until the post has loaded (or when it failed to load) only back works: the other taps read it.
		if (detailBean == null && v.getId() != R.id.back) {
			return;
		}
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.sendButtonView) {
			// Only an exactly empty string is refused; text made of spaces is still sent.
			String content = commetContent.getText().toString();
			if ("".equals(content)) {
				Toast.makeText(SquareDetailActivity.this, "内容不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				// Saved because addCommentItem builds the displayed row from it once the reply
				// succeeds.
				uploadContent = content;
				KeyBoardUtils.hide(this, commetContent);
				sendComment(detailBean,content);
			}
		} else if (v.getId() == R.id.createCommunity) {
			// Shares the post text with its first photo, or with no image when the post has none.
			List<DynamicPhotos> photos = detailBean.getDynamicPhotoes();
			showShare("分享图片", detailBean.getContent(), photos != null && !photos.isEmpty() ? photos.get(0).getPhotoUrl() : null, null);
		} else if (v.getId() == R.id.firstImage) {
			// 第一次点击：显示驼峰信息;第二次点击：显示隐藏文字
			// Runs before the lighter branch, so hiding the labels (which removes every overlay)
			// does not remove a lighter revealed by the same tap.
			if (lables != null) {
				// Each tap flips the labels: the first tap clears the container, the next tap
				// draws the labels again.
				if (isShowLablesAndLighters) {
					lableAndLighterContentView.removeAllViews();
					isShowLablesAndLighters = false;
				}else {
					if(detailBean!=null){
						updateLable();
						isShowLablesAndLighters = true;
					}
				}	
			}
			if (detailBean.getLighters() != null) {
				if (!isShowLightContent) {
					isShowLightContent = true;
					// The highlight text is revealed only if someone has already found it or the
					// current user published the post. The publisher's id is an int, so the login
					// id is parsed before comparing.
					if (detailItem.getLightUser() != null || detailBean.getPublishUser().getUserId()==Integer.parseInt(userInfo.getUserId())) {
						lableAndLighterContentView.removeAllViews();
						haveLighterNoLabler(detailBean.getLighters());
						if (isShowLablesAndLighters) updateLable();
						// After 3000 ms the handler switches the text back. isShowLightContent is
						// reset only there, so further taps cannot schedule a second message
						// meanwhile.
						handler.sendEmptyMessageDelayed(StaticIntegerFlags.LIGHTERShow_flag.flag, 3000);
					} 
				} 
			}
		} else if (v.getId() == R.id.priseButton) {// 点赞按钮
			// A user who has already praised taps the button to withdraw ("-1"). Anyone else opens
			// or closes the picker with its five kinds.
			if (isMyPrised()) {
				clickPrize("-1");
			} else {
				if (priseTypeView.getVisibility() == View.VISIBLE) {
					priseTypeView.setVisibility(View.GONE);
				} else {
					priseTypeView.setVisibility(View.VISIBLE);
				}
			}
		} else if (v.getId() == R.id.likePrise) {
			// The picker sends "2" like, "3" cool, "4" happy, "5" sad and "6" cheer, matching the
			// icons chosen by updatePriseButton. For example, coolPrise sends "3"; once the reply
			// lists the user with replyType "3", the button shows mq_prise_status_cool.
			clickPrize("2");
			priseTypeView.setVisibility(View.GONE);
		} else if (v.getId() == R.id.coolPrise) {
			clickPrize("3");
			priseTypeView.setVisibility(View.GONE);
		} else if (v.getId() == R.id.happyPrise) {
			clickPrize("4");
			priseTypeView.setVisibility(View.GONE);
		} else if (v.getId() == R.id.sadPrise) {
			clickPrize("5");
			priseTypeView.setVisibility(View.GONE);
		} else if (v.getId() == R.id.cheerPrise) {
			clickPrize("6");
			priseTypeView.setVisibility(View.GONE);
		} else if (v.getId() == R.id.cancelPrise) {
			clickPrize("-1");
			cancelPriseView.setVisibility(View.GONE);
		}
		// These ids differ from the ones in the chain above, so each tap is handled once. Both the
		// name and the avatar open the publisher's profile, passing the id as a string.
		switch (v.getId()) {
		case R.id.nikName:
			Intent intent = new Intent(this, OtherActivity.class);
			String userId = String.valueOf(detailItem.getPublishUser().getUserId());
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		case R.id.perPic:
			Intent intent1 = new Intent(this, OtherActivity.class);
			String userId1 = String.valueOf(detailItem.getPublishUser().getUserId());
			intent1.putExtra("userId", userId1);
			startActivity(intent1);
			break;
		case R.id.fourView:
			Intent intent2 = new Intent(this,SquareLikeDetailActivity.class);
			// The cast holds because prisePersons is always the ArrayList created in inintDatas.
			intent2.putExtra("priseDatas", (Serializable) prisePersons);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the icon for the user's own praise type. A type outside 2–6 leaves the last icon set
	 * in place.
	 */
	private void updatePriseButton(){
		if (isMyPrised()) {// 已经点过赞
			if ("2".equals(isMyPrisedType(prisePersons))) {
				priseButton.setImageResource(R.drawable.mq_prise_status_like);
			} else if ("3".equals(isMyPrisedType(prisePersons))) {
				priseButton.setImageResource(R.drawable.mq_prise_status_cool);
			} else if ("4".equals(isMyPrisedType(prisePersons))) {
				priseButton.setImageResource(R.drawable.mq_prise_status_happy);
			} else if ("5".equals(isMyPrisedType(prisePersons))) {
				priseButton.setImageResource(R.drawable.mq_prise_status_sad);
			} else if ("6".equals(isMyPrisedType(prisePersons))) {
				priseButton.setImageResource(R.drawable.mq_prise_status_cheer);
			}
		} else {
			priseButton.setImageResource(R.drawable.mq_item_priser_button);
		}
	}
	
	/**
	 * Compares each praise's userId string with the logged-in id. It scans the whole list and
	 * returns true if any entry matches; an empty list gives false.
	 */
	private boolean isMyPrised() {
		boolean isPrised = false;
		for (DynamicPriseBean item : prisePersons) {
			if (item.getUserId().equals(UserHelper.getUserId(this))) {
				isPrised = true;
			}
		}
		return isPrised;
	}
	
	/**
	 * Returns the replyType of the last entry by the current user, or "" when there is none or the
	 * list is null. The parameter hides the field of the same name.
	 */
	private String isMyPrisedType(List<DynamicPriseBean> prisePersons) {
		String isPrised = "";
		if(prisePersons!=null){
			for (DynamicPriseBean item : prisePersons) {
				if (item.getUserId().equals(UserHelper.getUserId(this))) {
					isPrised = item.getReplyType();
				}
			}
		}
		
		return isPrised;
	}


	/**
	 * Sends the deletion for the comment chosen in onItemClick. No dialog is shown; the
	 * DELECT_COMMENT reply removes row delectPosition.
	 */
	private void delectCommentByNet() {
		RequestBean item = new RequestBean();
		try {
			item.setData(new JSONObject().put("dynamicId", dynamicId).put("id", commentId).put("replyUserId", replyUserId));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		item.setServiceURL(Const.DELECT_COMMENT);
		item.setUserId(UserHelper.getUserId(this));
		RequestFromService service = new RequestFromService(this, item, ConstURLLable.DELECT_COMMENT);
		service.execute();
	}
	
	/**
	 * The int parameter hides the String field dynamicId, and only the parameter is sent.
	 * handleMessage dismisses loadingView under DYNAMIC_DETAIL on every outcome.
	 */
	private void loadDatas(int dynamicId) {
		loadingView.show();
		RequestBean item = new RequestBean();
		try {
			item.setData(new JSONObject().put("dynamicId", dynamicId));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		item.setServiceURL(Const.DYNAMIC_DETAIL);
		item.setUserId(UserHelper.getUserId(this));
		RequestFromService service = new RequestFromService(this, item, ConstURLLable.DYNAMIC_DETAIL);
		service.execute();
	}
	
	/**
	 * 有没有点过赞
	 * 点赞过后－－再请求一次网络，解析数据
	 * @param record 点赞数据
	 */
	private void initPriseDatas(String record) throws JSONException{
		// Entries are parsed into a temporary list first, so a JSONException from a missing key
		// (caught in handleMessage) leaves prisePersons untouched. Unlike the detail reply, each
		// praise object here holds userId, userAlias and imgUrl directly rather than under
		// replyUser.
		List<DynamicPriseBean> priseDatas = new ArrayList<DynamicPriseBean>();
		// "", "null", "[]" and "[null]" all mean no praises. For example, "[]" reaches the last
		// branch, which empties the list, sets the count to "0", hides fourView and resets the
		// button.
		if (!TextUtils.isEmpty(record) && !"[null]".equals(record) && !"[]".equals(record) && !"null".equals(record)) {
			JSONArray praisesArray = new JSONArray(record);
			if (praisesArray.length() > 0) {
				for (int q = 0, w = praisesArray.length(); q < w; q++) {
					JSONObject praiseJson = praisesArray.getJSONObject(q);
					DynamicPriseBean dItem = new DynamicPriseBean();
					dItem.setUserAlias(praiseJson.getString("userAlias"));
					dItem.setUserId(praiseJson.getString("userId"));
					dItem.setImgUrl(praiseJson.getString("imgUrl"));
					dItem.setReplyType(praiseJson.getString("replyType"));
					priseDatas.add(dItem);
				}

				// All three branches do the same refresh with whatever priseDatas holds.
				prisePersons.clear();
				prisePersons.addAll(priseDatas);
				detailBean.setPrisePersons(prisePersons);
				priserNum.setText(String.valueOf(prisePersons.size()));
				if(detailBean.getPrisePersons().size()>0){
					fourView.setVisibility(View.VISIBLE);
					showPrisePersons(detailBean.getPrisePersons());
				}else{
					fourView.setVisibility(View.GONE);
				}				
			} else {
				prisePersons.clear();
				prisePersons.addAll(priseDatas);
				detailBean.setPrisePersons(prisePersons);
				priserNum.setText(String.valueOf(prisePersons.size()));
				if(detailBean.getPrisePersons().size()>0){
					fourView.setVisibility(View.VISIBLE);
					showPrisePersons(detailBean.getPrisePersons());
				}else{
					fourView.setVisibility(View.GONE);
				}
			}

		} else {
			prisePersons.clear();
			prisePersons.addAll(priseDatas);
			detailBean.setPrisePersons(prisePersons);
			priserNum.setText(String.valueOf(prisePersons.size()));
			if(detailBean.getPrisePersons().size()>0){
				fourView.setVisibility(View.VISIBLE);
				showPrisePersons(detailBean.getPrisePersons());
			}else{
				fourView.setVisibility(View.GONE);
			}
		}
		updatePriseButton();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a finger-down, hides the keyboard when KeyBoardUtils judges the touch to be outside
		// the focused input, then dispatches as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = this.getCurrentFocus();
			if (KeyBoardUtils.isShouldHideInput(v, ev)) {
				KeyBoardUtils.hide(this, v);
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions follow the default order: the window first, then onTouchEvent. The
		// default's user-interaction callback only runs on ACTION_DOWN, which the branch above
		// already hands to super.
		if (this.getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Adds the new row without reloading the post. Content comes from uploadContent, the author
	 * from userInfo, the id from the reply's dynamicCommentId and the time from the device clock.
	 */
	private void addCommentItem(String record) {
		Gson gson = new GsonBuilder().create();
		IfFindLight ifFindLight = gson.fromJson(record, IfFindLight.class);
		DynamicCommentBean item = new DynamicCommentBean();
		item.setCircleId(detailBean.getCircleId());
		item.setContent(uploadContent);
		item.setDynamicId(detailBean.getDynamicId());
		item.setCommendType(commendType);
		item.setReplyId(ifFindLight.getDynamicCommentId() + "");
		item.setReplyTime(System.currentTimeMillis());
		DynamicReplyerBean replyer = new DynamicReplyerBean();
		replyer.setImgUrl(userInfo.getUserImage());
		replyer.setUserAlias(userInfo.getUserAlias());
		DynamicReplyToUser toUser = new DynamicReplyToUser();
		// The shown recipient is toUserName when replying to a comment, otherwise the publisher.
		if(toUserId != null){
			toUser.setUserAlias(toUserName);
		}else{
			toUser.setUserAlias(detailBean.getPublishUser().getUserAlias());
		}
		item.setToUser(toUser);
		replyer.setUserId(userInfo.getUserId());
		item.setReplyer(replyer);
		commentAdapter.setPublishUserName(detailBean.getPublishUser().getUserAlias());
		commentAdapter.addItem(item);
		commentAdapter.notifyDataSetChanged();
		// Resets the reply target so the next send goes to the post again.
		commendType = "0";
		toUserId = null;
		// The adapter's count covers the loaded comments plus those added here.
		commentNum.setText(String.valueOf(commentAdapter.getCount()));
		// When the server marks the comment as having found the highlight and the commenter is not
		// the publisher, the finder row shows the current user and the power icon changes to
		// found.
		if (ifFindLight.getIsLighted() == 1&&detailBean.getPublishUser().getUserId()!=Integer.parseInt(userInfo.getUserId())) {
			Toast.makeText(SquareDetailActivity.this, "恭喜你发现亮点,棒棒哒~", Toast.LENGTH_SHORT).show();
			thirdView.setVisibility(View.VISIBLE);
			firstFindlighter.setText(UserHelper.getUserName(SquareDetailActivity.this));
			powerView.setImageResource(R.drawable.mq_find);
		}
	}

	/**
	 * Handles replies to the requests started in this activity, by the code each was given. "0000"
	 * is the success code in every case, and every path returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		ResponseBean data;
		switch (msg.what) {
		 case 101:
			ProgressDialogUtil.dismissProgressDialog();
			data = (ResponseBean) msg.obj;
			// A null reply means the request failed.
			if(data==null){
				Toast.makeText(SquareDetailActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
			}else{
				if ("0000".equals(data.getCode())) {
					// Clearing the box also replaces the "回复 name:" hint that onItemClick may have
					// set.
					commetContent.setText("");
					commetContent.setHint("吱一声");
					addCommentItem(data.getRecord());
				} else {
					Toast.makeText(SquareDetailActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// Reply to clickPrize. Its record holds the full praise list, which initPriseDatas uses to
		// rebuild the row and the button.
		case ConstURLLable.Q_DYNIMIC_PRIZE:
			ProgressDialogUtil.dismissProgressDialog();
			data =(ResponseBean) msg.obj;
			if(data==null){
				Toast.makeText(SquareDetailActivity.this, getResources().getString(R.string.request_faith), Toast.LENGTH_SHORT).show();
			}else{
				if ("0000".equals(data.getCode())) {
					try {
						if(data.getRecord() != null){
							initPriseDatas(data.getRecord());
						}else{
							Toast.makeText(SquareDetailActivity.this, getResources().getString(R.string.respose_no_datas), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(SquareDetailActivity.this, getResources().getString(R.string.json_purse_error_tip), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SquareDetailActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case ConstURLLable.DYNAMIC_DETAIL:
			// Dismissed before any check, so the loading view also goes away when the request
			// fails.
			loadingView.dismiss();
			data = (ResponseBean) msg.obj;
			if (data == null) {
				Toast.makeText(SquareDetailActivity.this, getResources().getString(R.string.request_faith), Toast.LENGTH_SHORT).show();
				return false;
			}
			if ("0000".equals(data.getCode())) {
				try {
					if(data.getRecord() != null){
						initResponseDatas(data.getRecord());
					}else{
						Toast.makeText(SquareDetailActivity.this, getResources().getString(R.string.respose_no_datas), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(SquareDetailActivity.this, getResources().getString(R.string.json_purse_error_tip), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SquareDetailActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		case ConstURLLable.DELECT_COMMENT://删除自己的评论
				data = (ResponseBean) msg.obj;
				if (data == null) {
					ToastUtil.show(this, getResources().getString(R.string.request_faith));
				} else if ("0000".equals(data.getCode())) {
							// Removes the row picked in onItemClick.
							commentAdapter.removeData(delectPosition);
				} else {
					ToastUtil.show(this, data.getMsg());
				}
			break;
		default:
			break;
		}
		return false;

	}

	/**
	 * getString throws JSONException when a key is missing, so every key read here must be
	 * present. A JSON null comes back as the string "null", which is why the checks below compare
	 * against "null" and "[null]".
	 */
	private void initResponseDatas(String record) throws JSONException {
		detailBean = new DynamicDetailBean();
		JSONObject totalJson = new JSONObject(record);
		detailBean.setCircleId(totalJson.getString("dynamicId"));
		detailBean.setCommentCount(totalJson.getString("commentCount"));
		detailBean.setContent(totalJson.getString("content"));
		detailBean.setCreateTime(totalJson.getLong("createTime"));
		detailBean.setDynamicId(totalJson.getString("dynamicId"));
		detailBean.setPraiseCount(totalJson.getString("praiseCount"));
		detailBean.setLocation(totalJson.getString("location"));
		
		// Comments are appended to the commentDatas field, which is not cleared here. The nested
		// users arrive as JSON text and are parsed a second time.
		String comments = totalJson.getString("comments");
		if (!TextUtils.isEmpty(comments) && !"[null]".equals(comments) && !"[]".equals(comments)) {
			JSONArray jsonArray = new JSONArray(comments);
			if (jsonArray.length() > 0) {
				for (int i = 0, j = jsonArray.length(); i < j; i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					DynamicCommentBean item = new DynamicCommentBean();
					item.setCircleId(jsonItem.getString("circleId"));
					item.setContent(jsonItem.getString("content"));
					item.setDynamicId(jsonItem.getString("dynamicId"));
					item.setReplyTime(jsonItem.getLong("replyTime"));
					item.setReplyId(jsonItem.getString("replyId"));
					item.setCommendType(jsonItem.getString("commentType"));
					if (!TextUtils.isEmpty(jsonItem.getString("replyUser"))) {
						DynamicReplyerBean replyer = new DynamicReplyerBean();
						JSONObject replyerJson = new JSONObject(jsonItem.getString("replyUser"));
						replyer.setImgUrl(replyerJson.getString("imgUrl"));
						replyer.setUserAlias(replyerJson.getString("userAlias"));
						replyer.setUserId(replyerJson.getString("userId"));
						item.setReplyer(replyer);
					}
					if (!TextUtils.isEmpty(jsonItem.getString("replyToUser"))) {
						DynamicReplyToUser toUser = new DynamicReplyToUser();
						JSONObject toUserJson = new JSONObject(jsonItem.getString("replyToUser"));
						toUser.setImgUrl(toUserJson.getString("imgUrl"));
						toUser.setUserAlias(toUserJson.getString("userAlias"));
						toUser.setUserId(toUserJson.getString("userId"));
						item.setToUser(toUser);
					}
					commentDatas.add(item);
				}
				detailBean.setCommentDatas(commentDatas);
			}
		}
		String praises = totalJson.getString("praises");
		if (!TextUtils.isEmpty(praises) && !"[null]".equals(praises) && !"[]".equals(praises)) {
			JSONArray jsonArray = new JSONArray(praises);
			if (jsonArray.length() > 0) {
				for (int i = 0, j = jsonArray.length(); i < j; i++) {
					JSONObject praiseJson = jsonArray.getJSONObject(i);
					// Praise entries without a replyUser are skipped. The user sits under
					// replyUser, while replyType is on the outer object.
					if (!TextUtils.isEmpty(praiseJson.getString("replyUser")) && !"[null]".equals(praiseJson.getString("replyUser"))) {
						JSONObject priserJson = new JSONObject(praiseJson.getString("replyUser"));
						DynamicPriseBean item = new DynamicPriseBean();
						item.setUserAlias(priserJson.getString("userAlias"));
						item.setUserId(priserJson.getString("userId"));
						item.setImgUrl(priserJson.getString("imgUrl"));
						item.setReplyType(praiseJson.getString("replyType"));
						prisePersons.add(item);
					}
				}
				detailBean.setPrisePersons(prisePersons);
			}
		}
		// Photos keep their order; index 0 becomes the large first image that carries the
		// overlays.
		String dynamicPhotos = totalJson.getString("dynamicPhotos");
		if (!TextUtils.isEmpty(dynamicPhotos) && !"[]".equals(dynamicPhotos) && !"[null]".equals(dynamicPhotos)) {
			List<DynamicPhotos> dynamicPhotoes = new ArrayList<DynamicPhotos>();
			JSONArray jsonArray = new JSONArray(dynamicPhotos);
			if (jsonArray.length() > 0) {
				for (int i = 0, j = jsonArray.length(); i < j; i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					DynamicPhotos item = new DynamicPhotos();
					item.setId(jsonItem.getString("id"));
					item.setPhotoUrl(jsonItem.getString("photoUrl"));

					dynamicPhotoes.add(item);
				}
				detailBean.setDynamicPhotoes(dynamicPhotoes);
			}
		}

		// publishUser's userId is read as an int, unlike the other user ids here, so code
		// elsewhere compares it with Integer.parseInt of the login id.
		String pUser = totalJson.getString("publishUser");
		if (!TextUtils.isEmpty(pUser) && !"null".equals(pUser)) {
			JSONObject publishUserJson = new JSONObject(totalJson.getString("publishUser"));
			PublishUser publishUser = new PublishUser();
			publishUser.setImgUrl(publishUserJson.getString("imgUrl"));
			publishUser.setUserAlias(publishUserJson.getString("userAlias"));
			publishUser.setUserId(publishUserJson.getInt("userId"));
			detailBean.setPublishUser(publishUser);
		}

		String tags = totalJson.getString("tags");
		if (!TextUtils.isEmpty(tags) && !"[]".equals(tags) && !"[null]".equals(tags)) {
			List<DynamicLableBean> lables = new ArrayList<DynamicLableBean>();
			JSONArray jsonArray = new JSONArray(tags);
			if (jsonArray.length() > 0) {
				for (int i = 0, j = jsonArray.length(); i < j; i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					DynamicLableBean item = new DynamicLableBean();
					item.setId(jsonItem.getString("id"));
					// Label positions arrive as strings and are parsed to doubles;
					// haveLableNoLighter converts them to pixels.
					item.setLeft(Double.parseDouble(jsonItem.getString("locationX")));
					item.setName(jsonItem.getString("tagName"));
					item.setTop(Double.parseDouble(jsonItem.getString("locationY")));
					lables.add(item);
				}
				detailBean.setLables(lables);
			}
		}

		// lightUser is present only once someone has found the highlight, and it drives the found
		// icon and the finder row. The texts "highlight" and "highlightResult" become name and
		// damaName, the two texts haveLighterNoLabler switches between.
		String highlight = totalJson.getString("highlight");
		if (!TextUtils.isEmpty(highlight) && !"null".equals(highlight)) {
			JSONObject highlightJson = new JSONObject(highlight);
			String lightUser = highlightJson.getString("lightUser");
			if (!TextUtils.isEmpty(lightUser) && !"null".equals(lightUser)) {
				JSONObject lighterJson = new JSONObject(lightUser);
				LightUser lighterUser = new LightUser();
				lighterUser.setImgUrl(lighterJson.getString("imgUrl"));
				lighterUser.setUserAlias(lighterJson.getString("userAlias"));
				lighterUser.setUserId(lighterJson.getString("userId"));
				detailBean.setLightUser(lighterUser);
			}
			LighterBean lighters = new LighterBean();
			lighters.setLeft(Double.parseDouble(highlightJson.getString("locationX")));
			lighters.setName(highlightJson.getString("highlight"));
			lighters.setTop(Double.parseDouble(highlightJson.getString("locationY")));
			lighters.setDamaName(highlightJson.getString("highlightResult"));
			lighters.setDamaString(highlightJson.getString("codeContent"));
			detailBean.setLighters(lighters);
		}
		String syncCircles = totalJson.getString("syncCircles");
		if (!TextUtils.isEmpty(syncCircles) && !"[null]".equals(syncCircles) && !"[]".equals(syncCircles) && !"null".equals(syncCircles)) {
			JSONArray circlesArray = new JSONArray(syncCircles);
			if (circlesArray.length() > 0) {
				List<SyncCircleBean> circleDatas = new ArrayList<SyncCircleBean>();
				for (int q = 0, w = circlesArray.length(); q < w; q++) {
					JSONObject circleJson = circlesArray.getJSONObject(q);
					SyncCircleBean dItem = new SyncCircleBean();
					dItem.setCircleName(circleJson.getString("circleName"));
					dItem.setId(circleJson.getString("id"));
					dItem.setLogoPhotoUrl(circleJson.getString("logoPhotoUrl"));
					circleDatas.add(dItem);
				}				
				detailBean.setCircleDatas(circleDatas);
			}
		}
		// Reached only when every section above parsed without an exception.
		refreshUI(detailBean);
	}
	
	/**
	 * Draws the header from the parsed post, fills the comment list, then starts the delayed
	 * overlay pass.
	 */
	private void refreshUI(DynamicDetailBean detailItem){	
		loadingDialog.cancel();
		this.detailItem = detailItem;
		// The power icon shows found when someone has found the highlight and unfound otherwise;
		// it is hidden when the post has no highlight.
		if (detailItem.getLighters() != null) {
			if (detailItem.getLightUser() != null) {
				powerView.setImageResource(R.drawable.mq_find);
			}else if(detailBean.getPublishUser().getUserId()==Integer.parseInt(userInfo.getUserId())){	
				powerView.setImageResource(R.drawable.mq_unfind);
			}else {
				powerView.setImageResource(R.drawable.mq_unfind);
			}
		}else {
			powerView.setVisibility(View.GONE);
		}
		String photoUrl = detailItem.getPublishUser().getImgUrl();
		if (!"".equals(photoUrl) && !"null".equals(photoUrl) && photoUrl != null) {
			ImageLoader.getInstance().displayImage(photoUrl, perPic, options);
		} else {
			perPic.setImageResource(R.drawable.mq_about);
		}
		updatePriseButton();	
		// 初始化首先显示哪个状态的驼峰
		lighters = detailItem.getLighters();
		// lables is assigned only further down, so on first load this call draws just the
		// highlight, and the labels appear when message 1 arrives. isShowLightContent starts
		// false, so the highlight first shows its getDamaName text.
		updateLableAndLighter(); 

		if (detailItem.getLightUser() != null) {
			if (detailItem.getLighters() != null) {
				lighters = detailItem.getLighters(); 
			} 
			if (detailItem.getLightUser().getUserAlias() != null && !"".equals(detailItem.getLightUser().getUserAlias()) && !"null".equals(detailItem.getLightUser().getUserAlias())) {
				thirdView.setVisibility(View.VISIBLE);
				firstFindlighter.setText(detailItem.getLightUser().getUserAlias());
			} else {
				thirdView.setVisibility(View.GONE);
			}
		} else {
			thirdView.setVisibility(View.GONE);
		}

		if (detailItem.getPrisePersons() != null) {
			if(detailItem.getPrisePersons().size()>0){
				fourView.setVisibility(View.VISIBLE);
				showPrisePersons(detailItem.getPrisePersons());
			}else{			
				fourView.setVisibility(View.GONE);
			}			
		} else {
			fourView.setVisibility(View.GONE);
		}
		if (detailItem.getLables() != null) {
			this.lables = detailItem.getLables();
		}
		// Photos after the first are appended below it in imageViews.
		updateSquareImages(detailItem.getDynamicPhotoes()); // 更新图片  
		nikName.setText(detailItem.getPublishUser().getUserAlias());
		timerView.setText(TimeUtils.newFormatMsgTime(detailItem.getCreateTime(), this));
		if (detailItem.getLocation() != null  && !"null".equals(detailItem.getLocation()) && !"".equals(detailItem.getLocation())) {
			addressView.setVisibility(View.VISIBLE);
			address.setText(detailItem.getLocation());
		}else{
			addressView.setVisibility(View.GONE);
		}
		// A second check on the same location: when it is empty or "null", both the container and
		// the text view are hidden.
		String addrTmp = detailItem.getLocation();
		if ("".equals(addrTmp) || "null".equals(addrTmp)|| addrTmp ==null) {
			addrView.setVisibility(View.GONE);
			address.setVisibility(View.GONE);
		}else {
			address.setText(detailItem.getLocation());
		}
		String content = detailItem.getContent();
		if (content != "" && content != null && content.length() > 0) {	
			new WidgetUtils().setTitle(this, contentView, content);
		} else {
			contentView.setVisibility(View.GONE);
		}
		// Counts taken from the lists just parsed.
		priserNum.setText(String.valueOf(prisePersons.size()));
		commentNum.setText(String.valueOf(commentDatas.size()));
		commentAdapter.setPublishUserName(detailItem.getPublishUser().getUserAlias());
		commentAdapter.addDatas(commentDatas);
		commentAdapter.notifyDataSetChanged();
		toUserId = null;
		// Waits 500 ms off the main thread, then posts message 1, giving the header time to lay
		// out so the overlay container reports a real size.
		new Thread(new Runnable() {
			public void run() {
				waitForLayout();
				handler.sendEmptyMessage(1);
			}

			public void waitForLayout() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();		
	}
	
	/**
	 * Draws the highlight first, then the labels. Neither call clears the container.
	 */
	private void updateLableAndLighter() {
		updateLighter(); // 只有亮点
		updateLable();
	}
	

	/**
	 * The first photo goes into firstImage, which holds the overlays and the tap toggle. Each
	 * further photo gets its own inflated view appended to imageViews in order. A null or empty
	 * list changes nothing.
	 */
	private void updateSquareImages(List<DynamicPhotos> datas) {
		if (datas != null && datas.size() > 0) {
			insertImageToView(datas.get(0).getPhotoUrl(), firstImage);
			if (datas.size() > 1) {
				for (int i = 1; i < datas.size(); i++) {
					View view = LayoutInflater.from(this).inflate(R.layout.square_detail_image_item_layout, null);
					ImageView showImage = (ImageView) view.findViewById(R.id.showImage);
					insertImageToView(datas.get(i).getPhotoUrl(), showImage);
					imageViews.addView(view);
				}
			}
		}
	}

	/**
	 * Both methods only append views and do nothing while their data is null.
	 */
	protected void updateLighter() {
		if (lighters != null) {
			haveLighterNoLabler(lighters);
		}
	}

	protected void updateLable() {
		if (lables != null) {
			haveLableNoLighter(lables);
		}
	}
	/**
	 * 显示图片
	 * @param imageUrl 图片网址
	 * @param imageView
	 */
	private void insertImageToView(String imageUrl,ImageView imageView){
		// Treats null, "" and the string "null" (as produced by org.json) as having no image and
		// shows the placeholder instead.
		if (!"".equals(imageUrl) && !"null".equals(imageUrl) && imageUrl != null) {
			ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
		} else {
			imageView.setImageResource(R.drawable.mq_about);
		}
	}

	/**
	 * 查看点赞的人：如果点赞的人够多，则不需要显示详情，点击可以查看列表
	 * @param datas 集合
	 */
	private void showPrisePersons(List<DynamicPriseBean> datas) {		
		// Clears the row first, so a later call replaces the avatars instead of adding to them.
		priser.removeAllViews();
		// Each avatar adds 60 pixels to a starting 30, and the loop stops once the total reaches
		// the screen width. With width 720, the 11th avatar brings the total to 690 and the 12th
		// to 750, so 11 are shown.
		int currWidth = 30;
		for (DynamicPriseBean item : datas) {
			View view = LayoutInflater.from(this).inflate(R.layout.priser_item_layout, null);
			CircularImage pImage = (CircularImage) view.findViewById(R.id.priserImage);
			currWidth += 60;
			if (currWidth >= width) {
				break;
			}
			ImageView priserType = (ImageView) view.findViewById(R.id.priserType);
			// Types 2–6 get their icons; any other type keeps the layout's default image.
			if ("2".equals(item.getReplyType())) {
				priserType.setImageResource(R.drawable.mq_square_type_lick);
			} else if ("3".equals(item.getReplyType())) {
				priserType.setImageResource(R.drawable.mq_square_type_cool);
			} else if ("4".equals(item.getReplyType())) {
				priserType.setImageResource(R.drawable.mq_square_type_happy);
			} else if ("5".equals(item.getReplyType())) {
				priserType.setImageResource(R.drawable.mq_square_type_sad);
			} else if ("6".equals(item.getReplyType())) {
				priserType.setImageResource(R.drawable.mq_square_type_cheer);
			}

			String photoUrl = item.getImgUrl();
			if (!"".equals(photoUrl) && !"null".equals(photoUrl) && photoUrl != null) {
				ImageLoader.getInstance().displayImage(photoUrl, pImage);
			} else {
				pImage.setImageResource(R.drawable.mq_about);
			}
			priser.addView(view);
		}
	}

	/**
	 * Adds one view per label without clearing the container.
	 */
	private void haveLableNoLighter(List<DynamicLableBean> lables) { // 只有标签
		for (int i = 0; i < lables.size(); i++) {
			View view = lf.inflate(R.layout.lable_show_layout, null);
			labelTv = (TextView) view.findViewById(R.id.lableName);
			labelIv = (ImageView) view.findViewById(R.id.lableCircle);
			labelTv.setText(lables.get(i).getName());
			// x comes from getRealPosition applied to the screen width and the label's left value;
			// y comes from getRealPosition applied to 300 dp in pixels and its top value. labelTv
			// and labelIv are overwritten on each pass.
			android.widget.AbsoluteLayout.LayoutParams txtLP = new android.widget.AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, imagePosition.getRealPosition(imagePosition.getScreenWidth(this), (float) lables.get(i).getLeft()),
					imagePosition.getRealPosition(DisplayUtil.dip2px(this, 300.0F), (float) lables.get(i).getTop()));
			lableAndLighterContentView.addView(view, txtLP);
		}
	}

	/**
	 * Adds one highlight view, placed the same way as labels but with a wrap-content width.
	 */
	private void haveLighterNoLabler(LighterBean it) {
		View view = lf.inflate(R.layout.lighter_show_layout, null);
		TextView tv = (TextView) view.findViewById(R.id.lighterName);
		// true shows getName during the timed reveal after a tap; false shows getDamaName, the
		// default text.
		if (isShowLightContent) {
			tv.setText(it.getName()); 
		} else {
			tv.setText(it.getDamaName());
		}
		android.widget.AbsoluteLayout.LayoutParams txtLP = new android.widget.AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, imagePosition.getRealPosition(imagePosition.getScreenWidth(this), (float) it.getLeft()),
				imagePosition.getRealPosition(DisplayUtil.dip2px(this, 300.0F), (float) it.getTop()));
		lableAndLighterContentView.addView(view, txtLP);
	}
	
	/**
	 * type is "2"–"6" for a praise kind or "-1" to withdraw. The reply comes back under
	 * Q_DYNIMIC_PRIZE.
	 */
	private void clickPrize(String type) {
		RequestBean item = new RequestBean();  
		try {
			item.setData(new JSONObject().put("dynamicId", detailBean.getDynamicId()).put("replyToUserId", detailBean.getPublishUser().getUserId())
					.put("replyUserId", UserHelper.getUserId(SquareDetailActivity.this)).put("replyType", type));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		item.setServiceURL(Const.Q_DYNIMIC_PRIZE);
		item.setUserId(UserHelper.getUserId(this));
		RequestFromService service = new RequestFromService(SquareDetailActivity.this, item, ConstURLLable.Q_DYNIMIC_PRIZE);
		// This dialog is anchored on parentView and dismissed in handleMessage when the praise
		// reply arrives.
		ProgressDialogUtil.showProgressDialog(findViewById(R.id.parentView), SquareDetailActivity.this, getString(R.string.title_login), getString(R.string.progress_wait_for_login));
		service.execute();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d(TAG, "position:" +  position);
		// 列表头部不是评论
		if (position < 1) {
			return;
		}
		// Row 0 is the header and was rejected above, so position 3 maps to adapter item 2.
		toUserName = commentAdapter.getItem(position-1).getReplyer().getUserAlias();
		toUserId = commentAdapter.getItem(position-1).getReplyer().getUserId();
		// Tapping one's own comment opens the delete popup and stores the fields
		// delectCommentByNet will send.
		if(userInfo.getUserId().equals(toUserId)){//删除自己发布的评论
			delectPosition = position-1;
			toUserId = commentAdapter.getItem(position-1).getReplyer().getUserId();
			dynamicId = commentAdapter.getItem(position-1).getDynamicId();
			commentId = commentAdapter.getItem(position-1).getReplyId();
			replyUserId = commentAdapter.getItem(position-1).getReplyer().getUserId();
			DelectPopWindow delectPopWindow = new DelectPopWindow(SquareDetailActivity.this, findViewById(R.id.parentView), position, 1);
			delectPopWindow.showPopWindow();
		}else{
			// Tapping anyone else's comment switches to reply mode: the keyboard opens, the box
			// takes focus, and commendType "1" makes sendComment address toUserId.
			KeyBoardUtils.toggleBoard(SquareDetailActivity.this);//弹出键盘
			commetContent.setFocusableInTouchMode(true);
			commetContent.setFocusable(true);
			commetContent.requestFocus();
			commendType = "1";
			commetContent.setHint("回复" + commentAdapter.getItem(position-1).getReplyer().getUserAlias() + ":");
		}
		
	}
	
	/**
	 * Public entry that sends the deletion for the comment stored by onItemClick.
	 */
	public void delectMyselfComment(){
		delectCommentByNet();
	}

	/**
	 * Gives the same subject, text, image and target to each of the three platforms set up through
	 * AppContext, then opens the share panel. onClick passes a null target, and a null image when
	 * the post has no photos.
	 */
	private void showShare(String subject, String content,
			String imageUrl, String targUrl) {
		AppContext.getInstance().addCustomPlatforms(SquareDetailActivity.this);
		AppContext.getInstance().setQQShareContent(SquareDetailActivity.this,
				subject, content, imageUrl, targUrl);
		AppContext.getInstance().setSinaShareContent(SquareDetailActivity.this,
				subject, content, imageUrl, targUrl);
		AppContext.getInstance().setWeixinShareContent(
				SquareDetailActivity.this, subject, content, imageUrl,
				targUrl);
		AppContext.getInstance().openShare(SquareDetailActivity.this);
	}
	/**
	 * Returning false leaves the event unconsumed, so the scroll view still scrolls.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the social SDK's single sign-on handler for this request code, so a
		// login started from the share panel can finish. Codes without a handler are ignored.
		UMSsoHandler ssoHandler = ((AppContext) getApplication()).getmController().getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	

}
