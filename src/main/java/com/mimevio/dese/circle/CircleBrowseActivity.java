/*
 * Shows a circle's home page to any user. Header text and images come from the launching intent,
 * while circle info and a paged feed of dynamics are requested through NetService and come back as
 * messages on one Handler. initDatas starts both requests. The handler fills the tag row from the
 * info reply and feeds each dynamics reply into circleDynDatas, which PlazaAdapter renders in the
 * RecyclerView. pageIndex and nodataFlag are shared by pull-to-refresh, load-more and the handler,
 * which rolls the page back when a later page fails. The join button sends a join request and, on
 * success, opens CircleJoinedActivity and finishes this screen.
 */
package com.mimevio.dese.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.Circle;
import com.mimevio.dese.bean.CircleDynamicDetail;
import com.mimevio.dese.bean.CircleTag;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.dese.plaza.adapter.PlazaAdapter;
import com.mimevio.utils.ProgressDialogUtil;
import com.mimevio.utils.UserHelper;
import com.mimevio.widget.loading.LoadingView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zfeng.swiperefreshload.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/*
 * 任何人都可以浏览圈子首页+可以申请加入
 */
public class CircleBrowseActivity extends Activity implements View.OnClickListener {

	private SwipeRefreshLoadLayout swipeRefresh;
	private RecyclerView recyclerView;
	private ImageView back;
	private TextView tag1, tag2, tag3, tag4, tag5;
	private TextView addCircle;
	private TextView title, titleInfo; // 标题 & 介绍
	private String backGroundUrl, circleLog, circleTitle, circleDesc; // 背景地址&logo&标题&介绍
	private ImageView firstCirclePhoto, circleLogPhoto; // firstCirclePhoto:背景式样
	private NetService netService;
	private List<CircleDynamicDetail> circleDynDatas; // 圈子动态
	private PlazaAdapter plazaAdapter;
	private Circle circleInfoBean; // 圈子简介
	/**
	 * The handler treats a page 1 reply as the first screen, replacing the list and switching the
	 * empty view, and any later page as an append.
	 */
	private int pageIndex = 1; // 用来记录获取下划页面的数据，下一次获取
	private PopupWindow bigImagePopWindow;

	private LinearLayout nodataView; // 没有跟圈子相关的动态时，显示的动画&文字
	/**
	 * While this is set, a null join reply clears it instead of showing the failure toast.
	 */
	private boolean isTimerOut_join = false;
	/**
	 * Parsed from the intent's string extra "id" in initDatas and sent with every info, dynamics
	 * and join request.
	 */
	private int circleId;
	private String userId;
	private LoadingView loadingView;
	/**
	 * Starts empty so updateTag can run safely before any info reply; it is replaced by the tags
	 * of the parsed Circle.
	 */
	private List<CircleTag> circleLabels = new ArrayList<CircleTag>();
	/**
	 * Set when a later page comes back empty. While it is set, load-more asks for the current page
	 * again instead of advancing, and failures do not roll pageIndex back. Pull-to-refresh clears
	 * it.
	 */
	private boolean nodataFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circleinfo_layout);
		// initView must run first because it binds the views that initListener and initDatas use,
		// and initDatas starts the requests whose replies update those views.
		initView();
		initListener();
		initDatas();
	}

	/**
	 * 显示大图
	 */
	private void showBigImage() {
		// A new popup is built on each call to show the logo URL, and tapping the image closes it;
		// the field keeps the window so the click listener can reach it.
		bigImagePopWindow = initPopWindow(CircleBrowseActivity.this, R.layout.pop_bigimage_layout, true);
		ImageView bigImage = (ImageView) bigImagePopWindow.getContentView().findViewById(R.id.bigImage);
		ImageLoader.getInstance().displayImage(circleLog, bigImage);
		bigImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bigImagePopWindow.dismiss();
			}
		});
		if (bigImagePopWindow.isShowing()) {
			bigImagePopWindow.dismiss();
		} else {
			// The popup is anchored at the bottom centre of parentView and is sized MATCH_PARENT
			// both ways, so it fills the window.
			bigImagePopWindow.showAtLocation((View) findViewById(R.id.parentView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * 公用方法，初始化弹出框
	 * 
	 * @param context
	 * @param popWinLayout
	 * @param isDismissMenuOutsideTouch
	 *            是否,点击窗口外消失退出
	 */
	private PopupWindow initPopWindow(Context context, int popWinLayout, boolean isDismissMenuOutsideTouch) {
		// Inflates the layout with no parent and sizes the popup to MATCH_PARENT in both
		// directions.
		PopupWindow mPopWin = new PopupWindow(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(popWinLayout, null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The empty BitmapDrawable background is set only when outside touches should dismiss the
		// popup; outside-touchable and focusable are set in every case.
		if (isDismissMenuOutsideTouch) {
			mPopWin.setBackgroundDrawable(new BitmapDrawable());
		}
		mPopWin.setOutsideTouchable(true);
		mPopWin.setFocusable(true);
		if (mPopWin.isShowing()) {
			mPopWin.dismiss();
		}
		return mPopWin;
	}

	

	/**
	 * 获取圈子相关的动态的后续返回数据
	 * 
	 * @param json
	 * @throws JSONException
	 * 
	 */
	private void initCircleDynDatas(String json) throws JSONException {
		// Gson parses the record as a JSON array of CircleDynamicDetail. On page 1 the parsed list
		// replaces circleDynDatas, and on later pages it is appended, so 10 shown items plus a
		// page of 10 leaves 20 for the adapter.
		Gson gson = new GsonBuilder().create();
		if (pageIndex == 1) // 第一页
			circleDynDatas = gson.fromJson(json, new TypeToken<ArrayList<CircleDynamicDetail>>() {}.getType());
		else {
			ArrayList<CircleDynamicDetail> tmp = gson.fromJson(json, new TypeToken<ArrayList<CircleDynamicDetail>>() {}.getType());
			circleDynDatas.addAll(tmp);
		}

		// An empty parsed list leaves visibility and the adapter as they were.
		if (circleDynDatas.size() > 0) {
			swipeRefresh.setVisibility(View.VISIBLE);
			nodataView.setVisibility(View.GONE);
			refreshCircleDynUI();
		}
	}

	/**
	 * 初始化圈子简介的UI
	 * 
	 * @param json
	 */
	private void initCircleInfo(String json) {
		// Empty JSON leaves circleInfoBean and the tag row unchanged. Otherwise the record is
		// parsed as one Circle object, and its tags replace circleLabels before the row is
		// redrawn.
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new GsonBuilder().create();
			circleInfoBean = gson.fromJson(json, Circle.class);
			circleLabels = circleInfoBean.getCircleTags();
			updateTag();
		}
	}

	private void updateTag() {
		// All five tag views are hidden first, and then each of the first five labels reveals one
		// view. With three labels, tag1 to tag3 show text while tag4 and tag5 stay hidden. Labels
		// past the fifth are not shown.
		tag1.setVisibility(View.GONE);
		tag2.setVisibility(View.GONE);
		tag3.setVisibility(View.GONE);
		tag4.setVisibility(View.GONE);
		tag5.setVisibility(View.GONE);
		if (circleLabels.size() > 0) {
			for (int i = 0; i < circleLabels.size(); i++) {
				CircleTag bean = circleLabels.get(i);
				if (i == 0) {
					tag1.setVisibility(View.VISIBLE);
					tag1.setText(bean.getTagName());
				}
				if (i == 1) {
					tag2.setVisibility(View.VISIBLE);
					tag2.setText(bean.getTagName());
				}
				if (i == 2) {
					tag3.setVisibility(View.VISIBLE);
					tag3.setText(bean.getTagName());
				}
				if (i == 3) {
					tag4.setVisibility(View.VISIBLE);
					tag4.setText(bean.getTagName());
				}
				if (i == 4) {
					tag5.setVisibility(View.VISIBLE);
					tag5.setText(bean.getTagName());
				}
			}

		}

	}

	/**
	 * 刷新圈子相关的动态
	 */
	private void refreshCircleDynUI() {
		// The adapter is created on the first data and reused after that. setDatas hands it the
		// current list, which matters after refresh has replaced circleDynDatas with a new object.
		swipeRefresh.setVisibility(View.VISIBLE);
		if (plazaAdapter == null) {
			plazaAdapter = new PlazaAdapter(CircleBrowseActivity.this, circleDynDatas);
			recyclerView.setAdapter(plazaAdapter);
		} else {
			plazaAdapter.setDatas(circleDynDatas);
		}
		plazaAdapter.notifyDataSetChanged();
	}

	/**
	 * 刷新
	 */
	public void onMYRefresh() {
		// Pull-to-refresh starts over with a fresh list, page 1 and a cleared end-of-data flag, so
		// the next reply replaces the feed instead of appending to it.
		circleDynDatas = new ArrayList<CircleDynamicDetail>();
		nodataFlag = false;
		pageIndex = 1;
		requestDynamicData();

	}

	/**
	 * 加载更多圈子的动态
	 */
	public void onLoadMore() {
		// The page advances only while more data is expected; once nodataFlag is set, each
		// load-more asks for the same last page again.
		if (!nodataFlag) {
			pageIndex++;
			requestDynamicData();
		} else {
			requestDynamicData();
		}
	}

	@Override
	public void onClick(View v) {
		// The background image also uses this listener but has no case, so its taps fall through
		// to default.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.circleLogPhoto:
			// The logo popup opens only for a real URL. Null, empty and the literal text "null"
			// are skipped, the same test initDatas uses before loading the logo.
			if (circleLog != null && !circleLog.equals("") && !"null".equals(circleLog))
				showBigImage();
			break;
		case R.id.addCircle:
			// userId comes from UserHelper as a string and must parse as an int, or parseInt
			// throws NumberFormatException.
			addCircle(circleId, Integer.parseInt(userId));
			break;
		default:
			break;
		}

	}

	/**
	 * 申请加入圈子
	 * 
	 * @param circleId
	 * @param memberId
	 */
	private void addCircle(int circleId, int memberId) {
		netService = NetService.getInstance();
		// The reply arrives on handler, which closes the progress dialog shown next.
		netService.requestSquareJoinData(handler, circleId, memberId, this);
		ProgressDialogUtil.showProgressDialog(findViewById(R.id.parentView), this, getString(R.string.q_join_tip), getString(R.string.q_option_request_tip));
	}

	private void initDatas() {
		Intent intent = getIntent();
		userId = UserHelper.getUserId(this);
		System.out.println("circleId=" + intent.getStringExtra("id"));
		// The "id" extra is a string. A missing or non-numeric value makes parseInt throw, and the
		// screen fails to start.
		circleId = Integer.parseInt(intent.getStringExtra("id"));
		backGroundUrl = intent.getStringExtra("backGroundUrl");
		circleLog = intent.getStringExtra("circleLog");
		circleTitle = intent.getStringExtra("circleTitle");
		circleDesc = intent.getStringExtra("circleDesc");
		title.setText(circleTitle);
		titleInfo.setText(circleDesc);
		// Without a usable logo URL the bundled mq_about image is shown. A usable background URL
		// replaces the random background picked in initView.
		if (circleLog == null || "".equals(circleLog) || "null".equals(circleLog)) {
			circleLogPhoto.setImageResource(R.drawable.mq_about);
		} else {
			ImageLoader.getInstance().displayImage(circleLog, circleLogPhoto);
		}
		if (backGroundUrl != null && !"".equals(backGroundUrl) && !"null".equals(backGroundUrl)) {
			ImageLoader.getInstance().displayImage(backGroundUrl, firstCirclePhoto);
		}
		// netService must be assigned before requestDynamicData, which reads the field. Circle
		// info and the first page of dynamics are requested together, and both answers come back
		// on handler.
		netService = NetService.getInstance();
		netService.requestSquareInfoData(handler, circleId, this);
		requestDynamicData();

	}

	private void initListener() {
		// All four views share onClick, which switches on the view id.
		firstCirclePhoto.setOnClickListener(this);
		circleLogPhoto.setOnClickListener(this);
		addCircle.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void initView() {
		loadingView = (LoadingView) findViewById(R.id.loading);
		firstCirclePhoto = (ImageView) findViewById(R.id.firstCirclePhoto);
		circleLogPhoto = (ImageView) findViewById(R.id.circleLogPhoto);
		addCircle = (TextView) findViewById(R.id.addCircle);
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		swipeRefresh = (SwipeRefreshLoadLayout) findViewById(R.id.circleinfo_swipe);
		recyclerView = (RecyclerView) findViewById(R.id.circleinfo_recycler);
		tag1 = (TextView) findViewById(R.id.circletag1);
		tag2 = (TextView) findViewById(R.id.circletag2);
		tag3 = (TextView) findViewById(R.id.circletag3);
		tag4 = (TextView) findViewById(R.id.circletag4);
		tag5 = (TextView) findViewById(R.id.circletag5);
		nodataView = (LinearLayout) findViewById(R.id.nodatayet);
		titleInfo = (TextView) findViewById(R.id.title_info);

		// Tags stay hidden until the info reply supplies labels.
		tag1.setVisibility(View.GONE);
		tag2.setVisibility(View.GONE);
		tag3.setVisibility(View.GONE);
		tag4.setVisibility(View.GONE);
		tag5.setVisibility(View.GONE);

		// Math.random() falls in [0,1), so 1 + r*10 cast to int gives 1 to 10. For example, r =
		// 0.37 gives 4.7, which becomes 4 and picks circleinfoback_7. Several values share a
		// drawable.
		int random = (int) (1 + Math.random() * (10 - 1 + 1));
		if (random == 1) {
			firstCirclePhoto.setImageResource(R.drawable.circleinfoback_1);
		} else if (random == 2) {
			firstCirclePhoto.setImageResource(R.drawable.circleinfoback_2);
		} else if (random == 3) {
			firstCirclePhoto.setImageResource(R.drawable.circleinfoback_2);
		} else if (random == 4) {
			firstCirclePhoto.setImageResource(R.drawable.circleinfoback_7);
		} else if (random == 5) {
			firstCirclePhoto.setImageResource(R.drawable.circleinfoback_5);
		} else if (random == 6) {
			firstCirclePhoto.setImageResource(R.drawable.circleinfoback_5);
		} else if (random == 7) {
			firstCirclePhoto.setImageResource(R.drawable.circleinfoback_7);
		} else if (random == 8) {

			firstCirclePhoto.setImageResource(R.drawable.circleinfoback_8);
		} else if (random == 9) {
			firstCirclePhoto.setImageResource(R.drawable.circleinfoback_9);
		} else if (random == 10) {
			firstCirclePhoto.setImageResource(R.drawable.circleinfoback_10);
		} else {
			// 默认
			firstCirclePhoto.setImageResource(R.drawable.circleinfoback_7);
		}

		// 动态
		int divHeight = 20;
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Each feed item is followed by a 20-pixel gap, because the decoration sets only the
		// bottom offset.
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				outRect.bottom = divHeight;
			}
		});
		// 刷新
		swipeRefresh.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// Pulling down maps to onMYRefresh, and reaching the end maps to onLoadMore.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onMYRefresh();
			}
		});
		// 加载更多
		swipeRefresh.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
			@Override
			public void loadMore() {
				onLoadMore();
			}
		});

	
		// The empty-state view stays shown until a dynamics reply with data hides it.
		nodataView.setVisibility(View.VISIBLE);
	}

	/**
	 * 请求圈子相关的动态
	 */
	private void requestDynamicData() {
		// Sends the current pageIndex, so callers must set the page before calling.
		netService.requestSquareDynamicData(handler, pageIndex, circleId, this);
	}

	/**
	 * Every network reply arrives here and is told apart by msg.what. Code 31 is handled as the
	 * join result, 114 as circle info and 90 as a page of dynamics. Each case casts msg.obj to
	 * ResponseBean, where null means no reply body.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			// 申请加入圈子
			if (msg.what == 31) {
				// The progress dialog opened by addCircle is closed whatever the outcome.
				ProgressDialogUtil.dismissProgressDialog();
				ResponseBean responseBean = (ResponseBean) msg.obj;
				if (responseBean == null) {
					if (!isTimerOut_join) {
						Toast.makeText(CircleBrowseActivity.this, getResources().getString(R.string.request_faith), Toast.LENGTH_SHORT).show();
					} else {
						// 将超时标志置false
						isTimerOut_join = false;
					}
				} else if ("0000".equals(responseBean.getCode())) {
					// Only code "0000" counts as success. The joined screen receives the logo, the
					// background, the id as a string and the title, and this screen finishes so
					// that back does not return to it.
					Toast.makeText(CircleBrowseActivity.this, getResources().getString(R.string.add_circle_tip), Toast.LENGTH_SHORT).show();
					// 跳加入后的界面
					Intent intent=new Intent(CircleBrowseActivity.this, CircleJoinedActivity.class);
					intent.putExtra("circleLog",circleLog);
					intent.putExtra("backGroundUrl",backGroundUrl);
					intent.putExtra("id",String.valueOf(circleId));
					intent.putExtra("title",circleTitle);
					startActivity(intent);
					finish();
				} else {
					// Any other code shows the server's message.
					Toast.makeText(CircleBrowseActivity.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 114) {// 获取简介
				// The loading view is dismissed for every info reply, failed ones included. Only a
				// success with a non-empty record updates the tags.
				loadingView.dismiss();
				ResponseBean responseBean = (ResponseBean) msg.obj;
				if (responseBean != null) {
					if ("0000".equals(responseBean.getCode())) {
						if (responseBean.getRecord() != null && !"[]".equals(responseBean.getRecord()) && !"[null]".equals(responseBean.getRecord()) && !"".equals(responseBean.getRecord())) {
							initCircleInfo(responseBean.getRecord());
						}
					}
				}

			} else if (msg.what == 90) {// 获取动态

				ResponseBean responseBean = (ResponseBean) msg.obj;
				if (responseBean != null) {
					if ("0000".equals(responseBean.getCode())) {
						try {
							// A record that is null, empty, "[]" or "[null]" means the page had no
							// items.
							if (responseBean.getRecord() != null && !"[]".equals(responseBean.getRecord()) && !"[null]".equals(responseBean.getRecord()) && !"".equals(responseBean.getRecord())) {
								swipeRefresh.setVisibility(View.VISIBLE);
								nodataView.setVisibility(View.GONE);
								initCircleDynDatas(responseBean.getRecord());
							} else {
								// An empty first page shows the empty-state view. An empty later
								// page keeps the list, toasts that there is no more data and sets
								// nodataFlag so later load-mores stop advancing.
								if (pageIndex == 1) { // 首页请求请求失败
									swipeRefresh.setVisibility(View.GONE);
									nodataView.setVisibility(View.VISIBLE);
								} else {
									Toast.makeText(CircleBrowseActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
									swipeRefresh.setVisibility(View.VISIBLE);
									nodataView.setVisibility(View.GONE);
									nodataFlag = true;

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (pageIndex == 1) { // 首页请求请求失败
								swipeRefresh.setVisibility(View.GONE);
								nodataView.setVisibility(View.VISIBLE);
							} else {
								// onLoadMore advanced to this page unless nodataFlag was set; going
								// back lets the next load-more ask for the failed page again.
								if (!nodataFlag)
									pageIndex--;
								swipeRefresh.setVisibility(View.VISIBLE);
								nodataView.setVisibility(View.GONE);
							}
						}
					} else {
						// A non-success code is handled like a parse failure: the empty state on
						// page 1, otherwise a page rollback unless nodataFlag is set.
						if (pageIndex == 1) { // 首页请求请求失败
							swipeRefresh.setVisibility(View.GONE);
							nodataView.setVisibility(View.VISIBLE);
						} else {
							if (!nodataFlag)
								pageIndex--;
							swipeRefresh.setVisibility(View.VISIBLE);
							nodataView.setVisibility(View.GONE);
						}
					}
				} else {
					// A null reply gets the same handling as a failed code.
					if (pageIndex == 1) { // 首页请求请求失败
						swipeRefresh.setVisibility(View.GONE);
						nodataView.setVisibility(View.VISIBLE);
					} else {
						if (!nodataFlag)
							pageIndex--;
						swipeRefresh.setVisibility(View.VISIBLE);
						nodataView.setVisibility(View.GONE);
					}
				}

				// The refresh spinner is stopped after every dynamics reply, whatever its outcome.
				if (swipeRefresh.isRefreshing()) {
					swipeRefresh.setRefreshing(false);
				}
			}
			// Returning false lets the Handler's own handleMessage run as well, and this Handler
			// does not override it.
			return false;
		}
	});

}
