/*
 * Shows the chosen photos one per page in a ViewPager and lets the user filter, crop, add a
 * sticker, and put tags or a lighter text on them before moving on. The "bean" extra is copied
 * into fixPhotoes, reordered by olderIndex, and initPagers builds one RelativeLayout per photo
 * into listViews, which MyPageAdapter shows. Edits come back through onActivityResult or through
 * messages on the shared handler. Each edit changes fixPhotoes and then calls updatePagerViews,
 * which rebuilds the pages and installs a fresh adapter. Tags, the lighter and the sticker are
 * only ever drawn on page 0. The next button merges any sticker into the first photo, then either
 * returns the edited bean to the caller or starts the next screen chosen by
 * MainActivity.ISSUE_FLAG.
 */
package com.mimevio.dese.issue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.bean.dynamic.LighterBean;
import com.mimevio.bean.dynamic.PaperBean;
import com.mimevio.bean.dynamic.PublishCircleBean;
import com.mimevio.bean.photoes.ChoosedPhotoes;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.adapter.HorizonRecyclerAdapter;
import com.mimevio.dese.adapter.HorizonRecyclerFilterAdapter;
import com.mimevio.dese.issue.widget.TouchImageView;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.dese.utils.Constant;
import com.mimevio.dese.utils.DisplayUtil;
import com.mimevio.dese.utils.FileUtils;
import com.mimevio.dese.utils.ImagePosition;
import com.mimevio.dese.utils.SharePreferenceUtils;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.dese.utils.StaticStringFlags;
import com.mimevio.dese.utils.StringUtils;
import com.mimevio.dese.widget.DamaTagPopWindow;
import com.mimevio.filter.activity.LCvFilterArray;
import com.mimevio.images.utils.FixPhotoes;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.ImageTools;
import com.mimevio.utils.UserHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import me.isming.tools.cvfilter.library.ICVFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @descripton 对创建的图片进行操作
 * 
 */
public class OperatorActivity extends AppCompatActivity {

	/**
	 * Key of the Uri extra that setPicToView reads from a crop result.
	 */
	public static final String CROP_IMAGE_URI = "crop_image_uri";
	/**
	 * onActivityResult handles this request code by switching the UI back to filter mode and then
	 * saving the cropped image through setPicToView.
	 */
	public static final int REQ_CODE_PHOTO_CROP = 102; // 裁剪图片

	private View back;
	private TextView nextButton;
	private TextView title;
	private ViewPager pager;
	private MyPageAdapter adapter;
	/**
	 * Page i shows fixPhotoes.get(i). The list is kept across rebuilds so that existing layouts
	 * are reused rather than inflated again.
	 */
	private List<RelativeLayout> listViews = null;
	private View markView; // 标签或打码
	private View paperView; // 贴纸
	private View lvView; // 图片风格为滤镜
	private ImageView paperViewIV;
	private ImageView lvViewIV;
	private ImageView markViewIV;
	private FixPhotoes fBean;
	/**
	 * Tag overlay views currently attached to page 0. They are kept so that a rebuild or
	 * addWaterMark can detach them and, in addWaterMark's case, add them again.
	 */
	private ArrayList<View> tagImageViews;
	/**
	 * Prefix put in front of local file paths to form the URI given to imageLoader.
	 */
	private String local = "file://";

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * While non-null, the next button composes this view's bitmap onto the first photo before
	 * leaving.
	 */
	private TouchImageView mWaterMarkView = null; // 水印图片
	/**
	 * Lighter overlay currently attached to page 0, or null when none is shown.
	 */
	private View lighterView = null;
	private RecyclerView galleryRecyclerView;
	private RecyclerView paperRecyclerView;
	/**
	 * Built by Arrays.asList, so its size is fixed. Entries can be changed, but photos cannot be
	 * added or removed.
	 */
	private List<ChoosedPhotoes> fixPhotoes;
	private HorizonRecyclerFilterAdapter horizonRecyclerFilterAdapter;
	/**
	 * Page being edited. onActivityResult, updateLables and setPicToView write to this photo, and
	 * rebuilds return the pager to it.
	 */
	private int currEditorImageIndex;
	private PublishCircleBean publishCircleBean = null;
	private List<PaperBean> paperDatas;
	private NetService netService;
	private TextView lableTipView;
	/**
	 * The handler checks this reference first and drops any message once it no longer resolves.
	 */
	private WeakReference<OperatorActivity> activityWeakReference;
	private DamaTagPopWindow damaTagPopWindow = null;
	/**
	 * Built during field initialisation, which runs before onCreate, with this activity as the
	 * context.
	 */
	private ICVFilter[] cvFilterObj = LCvFilterArray.getCvFilterObj(this);

	private boolean isAddlabel = false;
	/**
	 * Title prefix of the active tool. onPageSelected only appends the page counter while this
	 * equals "滤镜".
	 */
	private String picStyleTitle = "滤镜";
	/**
	 * Page counter suffix in parentheses. It is only assigned when there is more than one page, or
	 * from onPageSelected in filter mode, so it can stay null otherwise.
	 */
	private String picNumFlag;
	/**
	 * Stays -1 until the lighter's refresh icon is tapped. After that it holds the stored notice
	 * value, which picks the tip text in haveLighterNoLabler.
	 */
	private int lighterFlag = -1;
	/**
	 * Once a tip cycle ends this becomes false, and no further tips appear until onCreate sets it
	 * again.
	 */
	private boolean notificationFlag = true;

	/**
	 * Single dispatch point for messages from NetService and from both horizontal adapters, which
	 * are all given this handler.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			final Activity locActivity = activityWeakReference.get();
			if (locActivity != null) {
				if (msg.what == ConstURLLable.LOAD_PAPER) {
					ResponseBean responseBean = (ResponseBean) msg.obj;
					if (responseBean != null) {
						// "0000" is treated as success. Any other code shows the server's own
						// message instead.
						if ("0000".equals(responseBean.getCode())) {
							try {
								if (responseBean.getRecord() != null) {
									// The record is a JSON array string. A parse failure lands in
									// the catch below and shows a toast rather than crashing.
									initPaperDatas(responseBean.getRecord());
								} else {
									Toast.makeText(
											OperatorActivity.this,
											getResources().getString(
													R.string.respose_no_datas),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(
										OperatorActivity.this,
										getResources().getString(
												R.string.json_purse_error_tip),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(OperatorActivity.this,
									responseBean.getMsg(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else if (msg.what == ConstURLLable.DoImagesActivity_updatePager) {
					// arg1 carries the index of the photo whose final image changed, so only that
					// page is redisplayed.
					setFinalImg(listViews.get(msg.arg1),
							fixPhotoes.get(msg.arg1));
				} else if (msg.what == StaticIntegerFlags.ISSUE_AddMark.flag) {
					// Stickers are always added to or removed from the first page.
					RelativeLayout rootLayout = listViews
							.get(0);
					addWaterMark((String) msg.obj, rootLayout);
				} else if (msg.what == StaticIntegerFlags.ISSUE_removeMark.flag) {
					RelativeLayout rootLayout = listViews
							.get(0);
					removeWaterMark(rootLayout);
				}
			}
			// Returning false means the Handler's own handleMessage also runs after this callback.
			return false;
		}
	});

	@Override
	public void onResume() {
		super.onResume();
		// The page name passed here must match the one in onPause, so that each start is paired
		// with an end.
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
		setContentView(R.layout.do_images_layout);
		// These options are used only by setFinalImg: cached in memory and on disk, scaled
		// exactly, decoded as ARGB_8888.
		this.options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();

		// The screen size is stored in static fields. addWaterMark uses displayWidth as the side
		// of its square sticker area.
		Display display = getWindowManager().getDefaultDisplay();
		Constant.displayWidth = display.getWidth();
		Constant.displayHeight = display.getHeight();
		activityWeakReference = new WeakReference<OperatorActivity>(OperatorActivity.this);
		damaTagPopWindow = new DamaTagPopWindow(this,findViewById(R.id.prarentView));//标签和打码弹出窗口
		damaTagPopWindow.setFocusable(true);
		notificationFlag = true;
		// Must exist before initDatas, because initPagers uses it to place overlays. The three
		// init calls below depend on each other in that order: views, then listeners, then data.
		imagePosition = new ImagePosition();
        this.initViews();
        this.initListensers();
        this.initDatas();
	}

	private ImagePosition imagePosition;
	private void initViews() {
		lableTipView = (TextView) findViewById(R.id.lableTipView);
		galleryRecyclerView = (RecyclerView) findViewById(R.id.galleryView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				OperatorActivity.this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		galleryRecyclerView.setLayoutManager(linearLayoutManager);
		// Adds 10px of spacing on each side of every filter thumbnail.
		galleryRecyclerView
				.addItemDecoration(new RecyclerView.ItemDecoration() {
					@Override
					public void getItemOffsets(Rect outRect, View view,
							RecyclerView parent, RecyclerView.State state) {
						outRect.left = 10;
						outRect.right = 10;
					}
				});

		back = findViewById(R.id.back);
		paperRecyclerView = (RecyclerView) findViewById(R.id.paperGalleryView);
		LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(
				OperatorActivity.this);
		linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
		paperRecyclerView.setLayoutManager(linearLayoutManager2);
		paperRecyclerView
				.addItemDecoration(new RecyclerView.ItemDecoration() {
					@Override
					public void getItemOffsets(Rect outRect, View view,
							RecyclerView parent, RecyclerView.State state) {
						outRect.left = 10;
						outRect.right = 10;
						outRect.top = 25;
					}
				});
		title = (TextView) findViewById(R.id.title);
		paperView = findViewById(R.id.paperView);
		lvView = findViewById(R.id.lvView);
		markView = findViewById(R.id.markView);
		paperViewIV = (ImageView) findViewById(R.id.paperViewCB);
		lvViewIV = (ImageView) findViewById(R.id.lvViewCB);
		markViewIV = (ImageView) findViewById(R.id.markViewCB);
		// The mark icon follows the issue mode. Any other ISSUE_FLAG value leaves the layout's
		// default icon.
		if(MainActivity.ISSUE_FLAG == StaticIntegerFlags.ISSUE_TAG.flag){
			markViewIV.setImageResource(R.drawable.mq_lable_unselect);
		}else if(MainActivity.ISSUE_FLAG == StaticIntegerFlags.ISSUE_LIGHTER.flag){
			markViewIV.setImageResource(R.drawable.mq_dama_unselect);
		}
		nextButton = (TextView) findViewById(R.id.createCommunity);
		pager = (ViewPager) findViewById(R.id.viewpager);
		tagImageViews = new ArrayList<View>();
		// The tip text and title are set by mode here. initDatas later overwrites the title.
		if(MainActivity.ISSUE_FLAG == StaticIntegerFlags.ISSUE_TAG.flag){
			lableTipView.setText("给图片添加标签。");
			title.setText("标签");
		}else if(MainActivity.ISSUE_FLAG == StaticIntegerFlags.ISSUE_LIGHTER.flag){
			lableTipView.setText("给图片打个码吧！");
			title.setText("打码");
		}
	}

	private void initListensers() {
		pager.setOnPageChangeListener(new MyPageChangeListener());
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OperatorActivity.this.finish();
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In lighter mode the first page's photo must have a lighter before moving on.
				if(MainActivity.ISSUE_FLAG == StaticIntegerFlags.ISSUE_LIGHTER.flag && fixPhotoes.get(0).getLighters() == null){ //发布打码界面 打码为空时，禁止跳转
					Toast.makeText(OperatorActivity.this, "请打码！", Toast.LENGTH_SHORT).show();
				}else{
					// Disabled at once so that a second tap cannot merge the sticker or start the
					// next screen twice.
					nextButton.setClickable(false);
					// The sticker is merged onto the latest edited file if there is one, otherwise
					// onto the original path. getWaterMarkImage then points photo 0 at the merged
					// file.
					if (fixPhotoes.get(0).getFinalName() != null) {
						getWaterMarkImage(fixPhotoes.get(0).getFinalPathAndName());
					}else{
						getWaterMarkImage(fixPhotoes.get(0).getImagePath());
					}
					// fromPlus 或从发布页再编辑时把结果返回给上一页
					if ("fromPlus".equals(getIntent().getStringExtra("fromPlus")) || getCallingActivity() != null) {
						// With "fromPlus", or when a caller waits for a result (re-editing from the
						// compose screen), the edited bean goes back to the caller as "resultObject".
						// Otherwise the next screen is chosen by ISSUE_FLAG.
						fBean.setFixPhotoes(fixPhotoes);
						Intent intent = new Intent();
						intent.putExtra("resultObject", fBean);
						OperatorActivity.this.setResult(RESULT_OK, intent);
						OperatorActivity.this.finish();
					} else {
						fBean.setFixPhotoes(fixPhotoes);
						Intent intent = null;
						if(MainActivity.ISSUE_FLAG == StaticIntegerFlags.ISSUE_LIGHTER.flag){
							intent = new Intent(OperatorActivity.this, IssueLighterActivity.class);
						}else{
							intent = new Intent(OperatorActivity.this, IssueActivity.class);
						}
						// The whole FixPhotoes, now holding the edited list, travels on as "bean".
						// The circle bean is forwarded only if one arrived.
						intent.putExtra("bean", fBean);
						if (publishCircleBean != null) {
							intent.putExtra(StaticStringFlags.PublishCircleBean.flag,
									publishCircleBean);
						}
						startActivity(intent);
						OperatorActivity.this.finish();
					}
				}
			}
		});

		paperView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sticker tool. paperDatas stays null until the LOAD_PAPER reply has been parsed,
				// so the list may be empty at first.
				picStyleTitle = "贴纸";
				doImgChangeCB(R.id.paperViewCB);
				title.setText(picStyleTitle);
				isAddlabel = false;
				lableTipView.setVisibility(View.GONE);
				paperRecyclerView.setVisibility(View.VISIBLE);
				galleryRecyclerView.setVisibility(View.GONE);
				updatePaperViews(paperDatas);
			}
		});

		lvView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				picStyleTitle = "滤镜";
				doImgChangeCB(R.id.lvViewCB);
				// The page counter is shown only when there is more than one page.
				if(pager.getAdapter().getCount()>1){
					title.setText(picStyleTitle + picNumFlag);
				}else{
					title.setText(picStyleTitle);
				}
				isAddlabel = false;
				lableTipView.setVisibility(View.GONE);
				paperRecyclerView.setVisibility(View.GONE);
				galleryRecyclerView.setVisibility(View.VISIBLE);
			}
		});

		markView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isAddlabel = true;
				DamaAndTagTitle();
				doImgChangeCB(R.id.markViewCB);
				damaTagPopWindow.setFocusable(true);
				// The popup edits the photo on the current page, and that index is remembered for
				// the results that come back later.
				currEditorImageIndex = pager.getCurrentItem();
				ChoosedPhotoes choosedPhotoes = fixPhotoes.get(currEditorImageIndex);
				damaTagPopWindow.setDetail(choosedPhotoes);
				damaTagPopWindow.showPopWindow();
				title.setText(picStyleTitle);
				lableTipView.setVisibility(View.VISIBLE);
				paperRecyclerView.setVisibility(View.GONE);
				galleryRecyclerView.setVisibility(View.GONE);
			}
		});
	}


	private void initDatas() {
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText("下一步");
		nextButton.setTextColor(getResources().getColor(R.color.green_lightmore));
		title.setText("添加相片");
		title.setTextColor(getResources().getColor(R.color.green_lightmore));
		Intent intent = getIntent();
		// A "bean" extra is required; without one, the getFixPhotoes call below fails.
		fBean = (FixPhotoes) intent.getSerializableExtra("bean");
		int imageCount = intent.getIntExtra("imageCount", 0);
		int index = getIntent().getIntExtra("index", 0);
		Serializable serializable = intent.getSerializableExtra(StaticStringFlags.PublishCircleBean.flag); // 圈子
		if (serializable != null) {
			publishCircleBean = (PublishCircleBean) serializable;
		} else {
			publishCircleBean = null;
		}
		List<ChoosedPhotoes> initPhotoes = fBean.getFixPhotoes();
		// A photo with olderIndex n goes to slot n-1, and one with 0 keeps its own position. For
		// example, olderIndex values 2,1,0 place the first photo at 1, the second at 0 and the
		// third at 2. If two photos share a slot, the later one overwrites it.
		ChoosedPhotoes[] arry = new ChoosedPhotoes[initPhotoes.size()];
		for (int i = 0; i < initPhotoes.size(); i++) {
			if (initPhotoes.get(i).getOlderIndex() != 0) {
				arry[initPhotoes.get(i).getOlderIndex() - 1] = initPhotoes.get(i);
			}else{
				arry[i] = initPhotoes.get(i);
			}
		}
		fixPhotoes = Arrays.asList(arry);
		initPagers();
		adapter = new MyPageAdapter(listViews);
		pager.setAdapter(adapter);
		// A single page gets no counter. Otherwise the counter is built from the
		// viewpager_indicator string using the current page plus one and the page count.
		if(pager.getAdapter().getCount() == 1){
			title.setText(picStyleTitle);
		}else{
			CharSequence text = getString(R.string.viewpager_indicator, pager.getCurrentItem() + 1, pager.getAdapter().getCount());
			picNumFlag = "(" + text + ")";
			title.setText(picStyleTitle + picNumFlag);
		}

		// In fromPlus mode with images already present, all three tool entries are hidden.
		if("fromPlus".equals(getIntent().getStringExtra("fromPlus"))){// fromPlus 时仅在没有已有图片时显示标签和贴纸
			if(imageCount == 0){
				markView.setVisibility(View.VISIBLE);
				paperView.setVisibility(View.VISIBLE);
			}else{
				markView.setVisibility(View.GONE);
				paperView.setVisibility(View.GONE);
				lvView.setVisibility(View.GONE);
			}
		}

		// The filter adapter shares fixPhotoes and this handler. It reports a changed image with
		// DoImagesActivity_updatePager.
		horizonRecyclerFilterAdapter = new HorizonRecyclerFilterAdapter(this, handler,
				fixPhotoes, cvFilterObj);
		currEditorImageIndex = pager.getCurrentItem();
		horizonRecyclerFilterAdapter
				.setCurrentPosition(currEditorImageIndex);
		galleryRecyclerView.setAdapter(horizonRecyclerFilterAdapter);
		netService = NetService.getInstance();
		// Requests the sticker list asynchronously. The reply arrives on the handler as
		// LOAD_PAPER.
		netService.requestMarkData(handler,this);
		lableTipView.setVisibility(View.GONE);
		paperRecyclerView.setVisibility(View.GONE);
		galleryRecyclerView.setVisibility(View.VISIBLE);

		// Opens the page given by the "index" extra, which defaults to 0.
		pager.setCurrentItem(index);
	}

	private void updatePaperViews(List<PaperBean> dynamicDatas) {
		// A new adapter is built on every call, over the given sticker list, with fBean, mode 0
		// and the handler that receives AddMark and removeMark.
		HorizonRecyclerAdapter horizonRecyclerAdapter = new HorizonRecyclerAdapter(this, dynamicDatas, fBean, 0,handler);
		paperRecyclerView.setAdapter(horizonRecyclerAdapter);
	}

	// 初始话每页的数据 标签和打码在第一页
	private void initPagers() {
		// Only page 0 can carry overlays, so only that page chooses a builder from which of
		// lighters and labels are present. All later pages get the plain builder.
		if (listViews == null) {
			listViews = new LinkedList<RelativeLayout>();
		}
		for (int i = 0; i < fixPhotoes.size(); i++) { // 遍历所有相片
			ChoosedPhotoes it = fixPhotoes.get(i);
			if (i == 0) {
				LighterBean lighters = fixPhotoes.get(i).getLighters();
				List<DynamicLableBean> lables = fixPhotoes.get(i).getLables();
				if (lighters != null && lables != null) { // 第一页有标签、有打码 第一个参数为需要操作的图片，第二个为页码
					haveLableAndLighter(it, i);
				} else if (lighters != null && lables == null) { // 第一页有打码，但未有标签
					haveLighterNoLabler(it, i);
				} else if (lighters == null && lables != null) { // 第一页有标签，但没有打码
					haveLableNoLighter(it, i);
				} else { // 第一页无标签也无打码
					noLableAndLighter(it, i);
				}
			} else { // 第一页后面的数据
				noLableAndLighter(it, i);
			}
		}
	}

	//第N页无标签和打码
	private void noLableAndLighter(ChoosedPhotoes it, int i) {
		RelativeLayout rl;
		// Existing page layouts are reused when a rebuild runs again. Overlays from the last pass
		// are removed first so they are not stacked twice. Labels and the lighter live on page 0,
		// so only that page lets go of them.
		if (listViews.size() > i) {
			rl = listViews.get(i);
			// Tag views belong to page 0. On other pages these removals find no child to remove.
			for (int j = 0; j < tagImageViews.size(); j++) {
				rl.removeView(tagImageViews.get(j));
			}
			if (i == 0) {
				tagImageViews.clear();
			}
			if (i == 0 && lighterView != null) {
				rl.removeView(lighterView);
				lighterView = null;
			}
		} else {
			rl = (RelativeLayout) LayoutInflater.from(OperatorActivity.this)
					.inflate(R.layout.doimages_imgitem, null);
		}

		ImageView imgItem = (ImageView) rl
				.findViewById(R.id.di_imgitem_img);

			// Cut photos load asynchronously through imageLoader. Uncut ones are decoded
			// synchronously at full size here. In both cases a non-null finalName selects the
			// edited file.
			if (it.isCut()) {// 剪切后
				if (it.getFinalName() == null) {
					String uri = ImageDownloader.Scheme.FILE.wrap(it.getImagePath());
					imageLoader.displayImage(uri,imgItem);
				} else {
					String uri = ImageDownloader.Scheme.FILE.wrap(it.getFinalPathAndName());
					imageLoader.displayImage(uri, imgItem);
				}
			} else { // 未剪切
				if (it.getFinalName() == null) {
					imgItem.setImageBitmap(BitmapFactory.decodeFile(it.getImagePath()));
				} else {
					imgItem.setImageBitmap(BitmapFactory.decodeFile(it.getFinalPathAndName()));
				}
			}

		// New layouts are appended. Because pages are built in index order, layout i ends up at
		// position i.
		if (listViews.size() <= i) {
			listViews.add(rl);
		}

	}

	//有打码无标签
	private void haveLighterNoLabler(ChoosedPhotoes it, int i) {
		RelativeLayout rl;
		// This builder is only called for index 0, so it works on the first layout. Before
		// drawing, it detaches every overlay from the previous pass.
		if (listViews.size() > 0) {
			rl = listViews.get(0);
			for (int j = 0; j < tagImageViews.size(); j++) {
				rl.removeView(tagImageViews.get(j));
			}
			tagImageViews.clear();
			if (lighterView != null) {
				rl.removeView(lighterView);
				lighterView = null;
			}
		} else {
			rl = (RelativeLayout) LayoutInflater.from(OperatorActivity.this).inflate(R.layout.doimages_imgitem, null);
		}

		ImageView imgItem = (ImageView) rl.findViewById(R.id.di_imgitem_img);
		// Both branches load the same way. Only the presence of finalName decides which file is
		// shown.
		if (it.isCut()) {// 剪切后
			if (it.getFinalName() == null) {
				imageLoader.displayImage(local + it.getImagePath(), imgItem);
			} else {
				imageLoader.displayImage(local + it.getFinalPathAndName(), imgItem);
			}
		} else { // 未剪切
			if (it.getFinalName() == null) {
				imageLoader.displayImage(local + it.getImagePath(), imgItem);
			} else {
				imageLoader.displayImage(local + it.getFinalPathAndName(), imgItem);
			}
		}

		// Only this builder shows the refresh icon on the lighter overlay. Tapping it runs
		// RefreshLighterDama.
		View view = LayoutInflater.from(this)
				.inflate(R.layout.lighter_show_layout, null);
		TextView lighterName = (TextView) view
				.findViewById(R.id.lighterName); //打码内容，其中包含小白人
		ImageView iv = (ImageView) view
				.findViewById(R.id.lighterRefresh); //刷新小白人图标
		iv.setVisibility(View.VISIBLE);

		StringUtils stringUtils = new StringUtils();
		// damaName is recomputed from the name and the previous damaName on every rebuild.
		// damaString is then read from the same StringUtils instance right after that call.
		fixPhotoes.get(i).getLighters().setDamaName(stringUtils.getDamaString(it.getLighters().getName(),it.getLighters().getDamaName()));//初始化打码字符串
		fixPhotoes.get(i).getLighters().setDamaString(stringUtils.getDamaText());//打码文本  没有小白人
		lighterName.setText(fixPhotoes.get(i).getLighters().getDamaName());

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The stored left value is mapped through getRealPosition against the screen width. The
		// stored top value is mapped against 300dp converted to pixels.
		params.leftMargin = imagePosition.getRealPosition(imagePosition.getScreenWidth(this),(float) it.getLighters().getLeft());
		params.topMargin =  imagePosition.getRealPosition(DisplayUtil.dip2px(this,300),(float) it.getLighters().getTop());

		view.setOnClickListener(new CancelLighterListenser());
		iv.setOnClickListener(new RefreshLighterDama());
		rl.addView(view, params);

		// Kept so that the next rebuild or addWaterMark can detach this overlay.
		lighterView = view;
		if (listViews.size() <= 0) {
			listViews.add(rl);
		}
		
		// Tips appear only after the refresh icon has set lighterFlag. A name of length 7 cycles
		// through four texts by lighterFlag%4, and any other name cycles through three by
		// lighterFlag%3. For example, a flag of 5 with a 7-character name gives case 1. The last
		// case of each cycle clears notificationFlag, which stops further tips.
		if (lighterFlag != -1) {
			if(fixPhotoes.get(i).getLighters().getName().length() == 7){
				if(notificationFlag){
					new SharePreferenceUtils().setLighterNotice(this);
					switch (lighterFlag%4) {
					case 0:
						lableTipView.setText("呵呵，咬我啊");
						break;
					case 1:
						lableTipView.setText("假装是BUG！");
						break;
					case 2:
						lableTipView.setText("处女座滚粗！");
						break;
					case 3:
						notificationFlag = false;
						lableTipView.setText("然而，这并不是BUG");
						break;
					default:
						break;
					}
				}
			}else{
				if(notificationFlag){
					new SharePreferenceUtils().setLighterNotice(this);
					switch (lighterFlag%3) {
					case 0:
						lableTipView.setText("我真的没笑");
						break;
					case 1:
						lableTipView.setText("好想挨顿揍啊");
						break;
					case 2:
						notificationFlag = false;
						lableTipView.setText("处女座滚粗！");
						break;
					default:
						break;
					}
				}
			}
		
		}

	}

	//有标签有打码
	private void haveLableAndLighter(ChoosedPhotoes it, int i) {
		// Draws the first page with every tag overlay followed by the lighter overlay. Because the
		// lighter is added last, it sits above the tags.
		RelativeLayout rl;
		if (listViews.size() > 0) {
			rl = listViews.get(0);
			for (int j = 0; j < tagImageViews.size(); j++) {
				rl.removeView(tagImageViews.get(j));
			}
			tagImageViews.clear();
			if (lighterView != null) {
				rl.removeView(lighterView);
				lighterView = null;
			}
		} else {
			rl = (RelativeLayout) LayoutInflater.from(OperatorActivity.this).inflate(R.layout.doimages_imgitem, null);
		}

		ImageView imgItem = (ImageView) rl.findViewById(R.id.di_imgitem_img);
		if (it.isCut()) {// 剪切后
			if (it.getFinalName() == null) {
				imageLoader.displayImage(local + it.getImagePath(), imgItem);
			} else {
				imageLoader.displayImage(local + it.getFinalPathAndName(), imgItem);
			}
		} else { // 未剪切
			if (it.getFinalName() == null) {
				imageLoader.displayImage(local + it.getImagePath(), imgItem);
			} else {
				imageLoader.displayImage(local + it.getFinalPathAndName(), imgItem);
			}
		}

		List<DynamicLableBean> lables = it.getLables();
		// Each tag is placed the same way as the lighter and gets its own delete listener holding
		// that tag.
		for (int j = 0; j < lables.size(); j++) {
			View view = LayoutInflater.from(this).inflate(R.layout.lable_show_layout, null);
			TextView lableName = (TextView) view.findViewById(R.id.lableName);
			lableName.setText(lables.get(j).getName());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			params.leftMargin = imagePosition.getRealPosition(imagePosition.getScreenWidth(this),(float) lables.get(j).getLeft());
			params.topMargin =  imagePosition.getRealPosition(DisplayUtil.dip2px(this,300),(float) lables.get(j).getTop());

			view.setOnClickListener(new CancelLableListenser(lables.get(j)));
			rl.addView(view, params);
			tagImageViews.add(view);
		}

		View view = LayoutInflater.from(this)
				.inflate(R.layout.lighter_show_layout, null);
		TextView lighterName = (TextView) view
				.findViewById(R.id.lighterName); //打码内容

		StringUtils stringUtils = new StringUtils();
		fixPhotoes.get(i).getLighters().setDamaName(stringUtils.getDamaString(it.getLighters().getName(),it.getLighters().getDamaName()));//初始化打码字符串
		// Same order as in haveLighterNoLabler: compute damaName first, then read damaString from
		// the same instance.
		fixPhotoes.get(i).getLighters().setDamaString(stringUtils.getDamaText());
		lighterName.setText(fixPhotoes.get(i).getLighters().getDamaName());

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = imagePosition.getRealPosition(imagePosition.getScreenWidth(this),(float) it.getLighters().getLeft());
		params.topMargin =  imagePosition.getRealPosition(DisplayUtil.dip2px(this,300),(float) it.getLighters().getTop());

		view.setOnClickListener(new CancelLighterListenser());
		rl.addView(view, params);
		lighterView = view;

		if (listViews.size() <= 0) {
			listViews.add(rl);
		}
	}

	//有标签无打码
	private void haveLableNoLighter(ChoosedPhotoes bean, int i) {
		// Same reuse and cleanup as the other first-page builders, then only the tag overlays are
		// added.
		RelativeLayout rl;
		if (listViews.size() > 0) {
			rl = listViews.get(0);
			for (int j = 0; j < tagImageViews.size(); j++) {
				rl.removeView(tagImageViews.get(j));
			}
			tagImageViews.clear();
			if (lighterView != null) {
				rl.removeView(lighterView);
				lighterView = null;
			}
		} else {
			rl = (RelativeLayout) LayoutInflater.from(OperatorActivity.this).inflate(R.layout.doimages_imgitem, null);
		}
		ImageView imgItem = (ImageView) rl.findViewById(R.id.di_imgitem_img);
		if (bean.isCut()) {// 剪切后
			if (bean.getFinalName() == null) {
				imageLoader.displayImage(local + bean.getImagePath(), imgItem);
			} else {
				imageLoader.displayImage(local + bean.getFinalPathAndName(), imgItem);
			}
		} else { // 未剪切
			if (bean.getFinalName() == null) {
				imageLoader.displayImage(local + bean.getImagePath(), imgItem);
			} else {
				imageLoader.displayImage(local + bean.getFinalPathAndName(), imgItem);
			}
		}

		List<DynamicLableBean> lables = bean.getLables();
		for (int j = 0; j < lables.size(); j++) {
			View view = LayoutInflater.from(this).inflate(R.layout.lable_show_layout, null);
			TextView lableName = (TextView) view.findViewById(R.id.lableName);
			lableName.setText(lables.get(j).getName());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			params.leftMargin = imagePosition.getRealPosition(imagePosition.getScreenWidth(this),(float) lables.get(j).getLeft());
			params.topMargin =  imagePosition.getRealPosition(DisplayUtil.dip2px(this,300),(float) lables.get(j).getTop());
			
			view.setOnClickListener(new CancelLableListenser(lables.get(j)));
			rl.addView(view, params);
			tagImageViews.add(view);
		}
		if (listViews.size() <= 0) {
			listViews.add(rl);
		}

	}

	/**
	 * Called for filter updates. It uses the cached options, and picks the edited file over the
	 * original when finalName is set.
	 */
	private void setFinalImg(RelativeLayout rl, ChoosedPhotoes it) {
		ImageView imgItem = (ImageView) rl.findViewById(R.id.di_imgitem_img);
		if (it.getFinalName() == null) {
			imageLoader.displayImage(local + it.getImagePath(), imgItem, options);
		} else {
			imageLoader.displayImage(local + it.getFinalPathAndName(), imgItem, options);
		}
	}

	/**
	 * Holds the tag its overlay shows, so that the confirm dialog removes that exact name.
	 */
	private class CancelLableListenser implements View.OnClickListener {

		private DynamicLableBean item;

		public CancelLableListenser(DynamicLableBean item) {
			this.item = item;
		}

		@Override
		public void onClick(View arg0) {
			showComfirmDialog(item);
		}

	}

	private void showComfirmDialog(final DynamicLableBean item) {
		new AlertDialog.Builder(this)
				.setMessage("您要删除当前标签吗？")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								updateLables(item);
								dialog.dismiss();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Removes every tag on the current photo whose name matches, so duplicate names go together.
	 * The i-- step keeps the index on the element that shifted into the removed slot.
	 */
	private void updateLables(DynamicLableBean item) {
		List<DynamicLableBean> lables = this.fixPhotoes
				.get(currEditorImageIndex).getLables();
		for (int i = 0; i < lables.size(); i++) {
			if (item.getName().equals(lables.get(i).getName())) {
				lables.remove(i);
				i--;
			}
		}
		// An empty list is replaced by null, because initPagers treats any non-null list as having
		// tags.
		if (lables.size() == 0) {
			this.fixPhotoes.get(currEditorImageIndex).setLables(null);
		} else {
			this.fixPhotoes.get(currEditorImageIndex).setLables(lables);
		}
		updatePagerViews();
	}

	private class CancelLighterListenser implements View.OnClickListener {
		public CancelLighterListenser() {
		}

		@Override
		public void onClick(View arg0) {
			showComfirmDialog();
		}
	}

	private void showComfirmDialog() { //打码 删除确认框
		new AlertDialog.Builder(this)
				.setMessage("您要删除当前打码吗？")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// The lighter is stored only on photo 0, so deleting it
										// always clears that photo before the rebuild.
										fixPhotoes.get(0).setLighters(null);
										updatePagerViews();
										dialog.dismiss();
									}
								})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results that carry data are handled. super is also called only on that
		// path.
		if (RESULT_OK == resultCode) {
			if (data != null) {
				switch (requestCode) {
				// Same as a crop result, but without switching the title back to filter mode.
				case 0:
					setPicToView(data);
					break;
				case 1:
					// Copies the edit geometry and final file onto every photo with the same
					// imageName. It then clears listViews so that every page is inflated fresh,
					// rather than reusing layouts as updatePagerViews does.
					Serializable serializable = data.getSerializableExtra("resultObject");
					if (serializable != null) {
						ChoosedPhotoes item = (ChoosedPhotoes) serializable;
						for (int i = 0; i < fixPhotoes.size(); i++) {
							if (fixPhotoes.get(i).getImageName()
									.equals(item.getImageName())) {
								fixPhotoes.get(i).setFinalName(item.getFinalName());
								fixPhotoes.get(i).setFinalPathAndName(item.getFinalPathAndName());
								fixPhotoes.get(i).setControlLocation(item.getControlLocation());
								fixPhotoes.get(i).setmDegree(item.getmDegree());
								fixPhotoes.get(i).setmDrawableHeight(item.getmDrawableHeight());
								fixPhotoes.get(i).setmDrawableWidth(item.getmDrawableWidth());
								fixPhotoes.get(i).setmScale(item.getmScale());
							}
						}
						listViews.clear();
						initPagers();
						adapter = new MyPageAdapter(listViews);
						pager.setAdapter(adapter);
						pager.setCurrentItem(currEditorImageIndex);
					}
					break;
				case 2: // 标签或打码返回
					if ("ok".equals(data.getStringExtra("resultObject"))) {
						// Type 1 is a lighter. It is added only when the current photo has none
						// and the content is not blank, so a second lighter is ignored.
						if (data.getIntExtra("type", 0) == 1) {
							if (fixPhotoes.get(currEditorImageIndex).getLighters() == null) {
								LighterBean lighterBean = new LighterBean();
								if (data.getStringExtra("content").trim().length() > 0) {
									lighterBean.setLeft(data.getDoubleExtra("left", 0.0));
									lighterBean.setTop(data.getDoubleExtra("top", 0.0));
									lighterBean.setName(data.getStringExtra("content"));
									fixPhotoes.get(currEditorImageIndex).setLighters(lighterBean);
									updatePagerViews();
								}
							}
						} else if (data.getIntExtra("type", 0) == 2) {
							if (fixPhotoes.get(currEditorImageIndex).getLables() == null) {
								List<DynamicLableBean> lableBeans = new ArrayList<DynamicLableBean>();
								DynamicLableBean lableBean = new DynamicLableBean();
								lableBean.setLeft(data.getDoubleExtra("left", 0.0));
								lableBean.setName(data.getStringExtra("content"));
								lableBean.setTop(data.getDoubleExtra("top", 0.0));
								lableBean.setId(data.getStringExtra("id"));
								lableBeans.add(lableBean);
								fixPhotoes.get(currEditorImageIndex).setLables(lableBeans);
								updatePagerViews();
							} else {
								DynamicLableBean lableBean = new DynamicLableBean();
								lableBean.setLeft(data.getDoubleExtra("left", 0.0));
								lableBean.setName(data.getStringExtra("content"));
								lableBean.setTop(data.getDoubleExtra("top", 0.0));
								lableBean.setId(data.getStringExtra("id"));
								fixPhotoes.get(currEditorImageIndex).getLables().add(lableBean);
								updatePagerViews();
							}
						}
					}
					break;

				case REQ_CODE_PHOTO_CROP: // 图片剪切
					picStyleTitle = "滤镜";
					doImgChangeCB(R.id.lvViewCB);
					if(pager.getAdapter().getCount()>1){
						title.setText(picStyleTitle + picNumFlag);
					}else{
						title.setText(picStyleTitle);
					}
					setPicToView(data);
					break;
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	// 页面更新 标签和打码信息在第一页，重新生成页面后回到当前页
	private void updatePagerViews() {
		initPagers();
		adapter = new MyPageAdapter(listViews);
		pager.setAdapter(adapter);
		pager.setCurrentItem(currEditorImageIndex);
	}

	/**
	 * Saves the cropped image as a PNG under HEAD_PIC_PATH, named with the user id followed by the
	 * current milliseconds. It then points the current photo at that file and marks it as cut, so
	 * noLableAndLighter loads it through imageLoader.
	 */
	private void setPicToView(Intent picdata) {
		Uri uri = picdata.getParcelableExtra(CROP_IMAGE_URI);
		if (uri != null) {
			Bitmap photo = null;
			String picName = UserHelper.getUserId(this) + System.currentTimeMillis();
			String photoName = picName.concat(".png");
			File file = new File(Const.HEAD_PIC_PATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			photo = getBitmap(uri);
			// A result that cannot be opened or decoded leaves the photo as it was.
			if (photo == null) {
				return;
			}
			ImageTools.savePhotoToSDCard(photo, Const.HEAD_PIC_PATH, photoName);
			fixPhotoes.get(currEditorImageIndex).setChocedDir(Const.HEAD_PIC_PATH);
			fixPhotoes.get(currEditorImageIndex).setFinalName(photoName);
			fixPhotoes.get(currEditorImageIndex).setFinalPathAndName(
					Const.HEAD_PIC_PATH + photoName);
			fixPhotoes.get(currEditorImageIndex).setCut(true); // 是否剪切标记
			// The bitmap is no longer needed after saving, because the pages reload the image from
			// the saved file.
			photo.recycle();
			updatePagerViews();
		}
	}

	/**
	 * Returns null when the stream cannot be opened or decoding fails. The stream is closed in
	 * every case.
	 */
	private Bitmap getBitmap(Uri mUri) {
		Bitmap photo = null;
		InputStream is = null;
		try {
			is = getInputStream(mUri);
			photo = BitmapFactory.decodeStream(is);
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return photo;
	}

	/**
	 * File URIs are opened directly and other schemes go through the ContentResolver. A missing
	 * file yields null instead of an exception.
	 */
	private InputStream getInputStream(Uri mUri) throws IOException {
		InputStream in = null;
		try {
			in = mUri.getScheme().equals(ContentResolver.SCHEME_FILE) ? new FileInputStream(
					mUri.getPath()) : getContentResolver().openInputStream(mUri);
		} catch (FileNotFoundException ex) {
		}
		return in;
	}

	/**
	 * The page count is fixed when the adapter is built, so any change to the list needs a new
	 * adapter. That is why every rebuild calls setAdapter.
	 */
	class MyPageAdapter extends PagerAdapter {
		private List<RelativeLayout> listViews;
		private int size;

		public MyPageAdapter(List<RelativeLayout> listViews) {
			this.listViews = listViews;
			// Because the count equals the list size, position % size is simply position for every
			// page the pager asks for.
			size = listViews == null ? 0 : listViews.size();
		}

		public void setListViews(List<RelativeLayout> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		public void clearViews() {
			listViews.clear();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public void destroyItem(View container, int position, Object arg2) {
			((ViewPager) container).removeView(listViews.get(position % size));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Any exception from addView is logged, and the same layout is still returned so the pager
		 * keeps a key for the page.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			try {
				((ViewPager) container).addView(listViews.get(position % size),0);
			} catch (Exception e) {
				Log.e("pager", "exception：" + e.getMessage());
			}
			return listViews.get(position % size);
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Keeps the counter in the title only for filter mode, and points the filter adapter at
		 * the new page. Tool entries appear only on page 0 outside fromPlus mode.
		 */
		@Override
		public void onPageSelected(int position) {
			currEditorImageIndex = pager.getCurrentItem();
			if("滤镜".equals(picStyleTitle)){
				picNumFlag = "("+String.valueOf(position+1).concat("/").concat(String.valueOf(pager.getAdapter().getCount()))+")";
				title.setText(picStyleTitle + picNumFlag);
			}else{
				title.setText(picStyleTitle);
			}
			currEditorImageIndex = position;
			horizonRecyclerFilterAdapter
					.setCurrentPosition(currEditorImageIndex);
			if (position == 0) { // 只有第一页可显示标签、贴纸和滤镜入口
				if("fromPlus".equals(getIntent().getStringExtra("fromPlus"))){//单页面发布
					lableTipView.setVisibility(View.GONE);
					paperRecyclerView.setVisibility(View.GONE);
					galleryRecyclerView.setVisibility(View.VISIBLE);
					isAddlabel = false;
					markView.setVisibility(View.GONE);
					paperView.setVisibility(View.GONE);
					lvView.setVisibility(View.GONE);
				}else{
					lableTipView.setVisibility(View.GONE);
					paperRecyclerView.setVisibility(View.GONE);
					galleryRecyclerView.setVisibility(View.VISIBLE);
					isAddlabel = true;
					markView.setVisibility(View.VISIBLE);
					paperView.setVisibility(View.VISIBLE);
					lvView.setVisibility(View.VISIBLE);
				}
			} else {// 其他页隐藏标签、贴纸和滤镜入口
				lableTipView.setVisibility(View.GONE);
				paperRecyclerView.setVisibility(View.GONE);
				galleryRecyclerView.setVisibility(View.VISIBLE);
				isAddlabel = false;
				markView.setVisibility(View.GONE);
				paperView.setVisibility(View.GONE);
				lvView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 异步获取贴纸列表回调
	 * 
	 * @param record
	 * @throws org.json.JSONException
	 */
	private void initPaperDatas(String record) throws JSONException {
		List<PaperBean> dynamicDatas = new ArrayList<PaperBean>();
		if (!TextUtils.isEmpty(record)) {
			JSONArray jsonArray = new JSONArray(record);
			if (jsonArray.length() > 0) {
				int j = jsonArray.length();
				for (int i = 0; i < j; i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					PaperBean item = new PaperBean();
					item.setPasterId(jsonItem.getString("pasterId"));
					item.setPasterName(jsonItem.getString("pasterName"));
					item.setPasterUrl(jsonItem.getString("pasterUrl"));
					dynamicDatas.add(item);
				}
			}
		}

		if (dynamicDatas.size() > 0) {
			refreshUI(dynamicDatas);
		}
	}

	private void refreshUI(List<PaperBean> dynamicDatas) {
		// Stored so that tapping the sticker tool later can rebuild the list from the cached data.
		paperDatas = dynamicDatas;
		updatePaperViews(dynamicDatas);
	}

	/**
	 * Resets all three tool icons to unselected, then selects the one given. An unknown id leaves
	 * all three unselected.
	 */
	private void doImgChangeCB(int id) {
		if(MainActivity.ISSUE_FLAG == StaticIntegerFlags.ISSUE_TAG.flag){
			markViewIV.setImageResource(R.drawable.mq_lable_unselect);
		}else if(MainActivity.ISSUE_FLAG == StaticIntegerFlags.ISSUE_LIGHTER.flag){
			markViewIV.setImageResource(R.drawable.mq_dama_unselect);
		}
		lvViewIV.setImageDrawable(getResources().getDrawable(R.drawable.mq_lv_unselect));
		paperViewIV.setImageDrawable(getResources().getDrawable(R.drawable.mq_paper_unselect));
		
		if (id == R.id.markViewCB) {
			if(MainActivity.ISSUE_FLAG == StaticIntegerFlags.ISSUE_TAG.flag){
				markViewIV.setImageResource(R.drawable.mq_lable_select);
			}else if(MainActivity.ISSUE_FLAG == StaticIntegerFlags.ISSUE_LIGHTER.flag){
				markViewIV.setImageResource(R.drawable.mq_dama_select);
			}
		} else if (id == R.id.lvViewCB) {
			lvViewIV.setImageDrawable(getResources().getDrawable(R.drawable.mq_lv_select));
		} else if (id == R.id.paperViewCB) {
			paperViewIV.setImageDrawable(getResources().getDrawable(R.drawable.mq_paper_select));
		}
	}

	private void removeWaterMark(RelativeLayout rootLayout) {
		// After this, the next button no longer merges a sticker.
		if (mWaterMarkView != null) {
			rootLayout.removeView(mWaterMarkView);
			mWaterMarkView = null;
		}
	}

	/**
	 * Loads the sticker synchronously and replaces any earlier one. It is laid out in a square
	 * whose side is the screen width.
	 */
	private void addWaterMark(String urlImg, RelativeLayout rootLayout) {
		// 加载水印图片
		Bitmap watermark = ImageLoader.getInstance().loadImageSync(urlImg);
		// A sticker that fails to load leaves the photo as it is.
		if (watermark == null) {
			return;
		}
		if (mWaterMarkView != null) {
			rootLayout.removeView(mWaterMarkView);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				Constant.displayWidth, Constant.displayWidth);
		
		int ww = watermark.getWidth();
		int wh = watermark.getHeight();
		// Oversized stickers are shrunk to 80% of the tighter fit. For example, with displayWidth
		// 1080, a 2160x1080 sticker gets min(0.5, 1.0)*0.8 = 0.4 and becomes 864x432. Stickers
		// that already fit keep their size.
		if(ww>Constant.displayWidth || wh>Constant.displayWidth){
			float scaleWidth = ((float) Constant.displayWidth) / ww;
			float scaleHeight = ((float) Constant.displayWidth) / wh;
			
			float scale = Math.min(scaleWidth, scaleHeight)*0.8f;
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			watermark = Bitmap.createBitmap(watermark, 0, 0, ww, wh, matrix, false);
		}
		
		TouchImageView view = new TouchImageView(this, watermark);
		rootLayout.addView(view, params);
		// Tags and the lighter are detached and added again so that they draw above the sticker.
		// They keep their margins because their layout params stay with the views.
		for (int j = 0; j < tagImageViews.size(); j++) {
			rootLayout.removeView(tagImageViews.get(j));
		}
		if (lighterView != null) {
			rootLayout.removeView(lighterView);
		}
		for (int j = 0; j < tagImageViews.size(); j++) {
			rootLayout.addView(tagImageViews.get(j));
		}
		if (lighterView != null) {
			rootLayout.addView(lighterView);
		}
		mWaterMarkView = view;
	}

	
	private void getWaterMarkImage(String imgPath) {
		// This does nothing unless a watermark is on screen and the photo decodes. The merged image
		// replaces the first photo's final file.
		if (mWaterMarkView != null) {
			// 生成新图片
			Bitmap photo = BitmapFactory.decodeFile(imgPath);
			if (photo == null) {
				return;
			}
			// The sticker view's bitmap and the photo are both recycled once merged. The merged
			// result is written as a PNG at quality 100.
			Bitmap mark = mWaterMarkView.CreatNewPhoto();
			Bitmap newPhoto = createBitmap(photo, mark);
			photo.recycle();
			mark.recycle();
			// 保存
			String fileName = FileUtils.getFileName(this);
			String path = Const.Q_CREATE_PIC_PATH.concat(fileName);
			new File(Const.Q_CREATE_PIC_PATH).mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(path);
				newPhoto.compress(Bitmap.CompressFormat.PNG, 100, out);
				// Photo 0 is pointed at the merged file only after it has been written. If the
				// file cannot be opened, the previous file is kept.
				fixPhotoes.get(0).setFinalName(fileName);
				fixPhotoes.get(0).setFinalPathAndName(path);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 将水印缩放到原图大小后叠加到原图上
	 * 
	 * @param src
	 * @param watermark
	 * @return
	 */
	private Bitmap createBitmap(Bitmap src, Bitmap watermark) {
		if (src == null) {
			return null;
		}

		int w = src.getWidth();
		int h = src.getHeight();
		int ww = watermark.getWidth();
		int wh = watermark.getHeight();

		float scaleWidth = ((float) w) / ww;
		float scaleHeight = ((float) h) / wh;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);// 利用矩阵进行缩放
		Bitmap resizeBitmap = Bitmap.createBitmap(watermark, 0, 0, ww, wh,
				matrix, false);
		// The output canvas has the source's size and is ARGB_8888, so the sticker's transparency
		// is preserved.
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
		cv.drawBitmap(resizeBitmap, 0, 0, null);// 在 0，0坐标画入缩放后的水印
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		resizeBitmap.recycle();
		return newb;
	}
	
	/**
	 * Shows the edited file when finalName is set, otherwise the original path.
	 */
	private void showPicture(ImageView imgView, ChoosedPhotoes item) {
		if (item.getFinalName() == null) {
			imageLoader.displayImage(local + item.getImagePath(), imgView);
		} else {
			imageLoader.displayImage(local + item.getFinalPathAndName(), imgView);
		}
	}


	/**
	 * For any other ISSUE_FLAG value, picStyleTitle keeps its previous value.
	 */
	private void DamaAndTagTitle(){
		if(MainActivity.ISSUE_FLAG == StaticIntegerFlags.ISSUE_TAG.flag){
			picStyleTitle = "标签";
		}else if(MainActivity.ISSUE_FLAG == StaticIntegerFlags.ISSUE_LIGHTER.flag){
			picStyleTitle = "打码";
		}
	}
	
    /**
     * Loads the stored notice value into lighterFlag, then rebuilds the pages. haveLighterNoLabler
     * then recomputes the lighter text and picks a tip.
     */
    private class RefreshLighterDama implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			lighterFlag = new SharePreferenceUtils().getLighterNotice(OperatorActivity.this);
			updatePagerViews();
		}
    }

}
