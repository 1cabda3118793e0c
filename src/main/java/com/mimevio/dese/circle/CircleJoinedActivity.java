/*
 * Shows one circle: a header with its name, logo, motto, up to five tags and a background, plus
 * three tabs (content, members, operator) kept in step with a ViewPager, and a floating menu for
 * publishing or inviting. Startup reads the circle id and display values from the launching Intent
 * and sends two network requests whose replies come back through the shared handler. The role
 * reply builds the tabs and sets the static myRoleId, and the info reply fills the header and the
 * owner and admin lists that the getters expose. Members with role 1 or 2 can pick, crop and
 * upload a new header background, which is then registered with the server.
 */
package com.mimevio.dese.circle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mimevio.activity.personal.yuan.ToastUtil;
import com.mimevio.bean.dynamic.PublishCircleBean;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.album.AlbumActivity;
import com.mimevio.dese.bean.CircleDetail;
import com.mimevio.dese.bean.CircleMemberSnapshoot;
import com.mimevio.dese.bean.CircleTag;
import com.mimevio.dese.circle.childfragment.ContentFragment;
import com.mimevio.dese.circle.childfragment.MemberFragment;
import com.mimevio.dese.circle.childfragment.OperatorFragment;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.dese.utils.CropHelper;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.dese.utils.StaticStringFlags;
import com.mimevio.dese.widget.NetLoadingDialog;
import com.mimevio.dese.widget.ShowImagePopWindow;
import com.mimevio.request.RequestFromService;
import com.mimevio.service.MQ_Service;
import com.mimevio.service.MQ_ServiceImpl;
import com.mimevio.utils.AppContext;
import com.mimevio.utils.Const;
import com.mimevio.utils.ProgressDialogUtil;
import com.mimevio.utils.UserHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleJoinedActivity extends ActionBarActivity{

	private TabHost mTabHost;
	private TabsAdapter mTabsAdapter;
	private TextView circleTitle;
	private TextView titleInfo;
	private ImageView backBtn,circleLogPhoto;
	private ViewPager viewPager;
	private DragTopLayout dragLayout;
	private FloatingActionsMenu floatMenuBtn;
	private FloatingActionButton floatDamaBtn,floatIssueBtn,floatInviteBtn;
	private LinearLayout circlejoined_firstCircleView;
	
	private NetService netService;
	/**
	 * Parsed from the Intent's "id" extra in initDatas; sent in every request and handed to each
	 * tab fragment in its arguments.
	 */
	private int circleId;
	/**
	 * Static, so it is shared by every instance and keeps the last role read; it stays 3 until a
	 * role reply arrives, and only 1 or 2 lets the header open the picture picker.
	 */
	public  static int myRoleId=3;
	
	private String editFlag;
	private String circleType;
	private String searchCircle;
	private String circleName;
	private String circleLog;
	private String circleDesc;
	/**
	 * Filled only from the info reply; initDatas also checks it, but it is read there before any
	 * reply has set it.
	 */
	private String backGroundUrl;
	/**
	 * Picks between the two background endpoints in uploadCircleBackground; set by the info reply
	 * and by a successful store reply.
	 */
	private boolean isExitBackGround=false;
	/**
	 * Kept because the tabs are built later, when the role reply arrives, and initTabHost reads
	 * the saved "tab" tag from it then.
	 */
	private Bundle savedInstanceState;
	
	//标签
	private TextView tagTv1,tagTv2,tagTv3,tagTv4,tagTv5;
	private List<CircleTag> circleLabels=new ArrayList<CircleTag>();
	/**
	 * Collects the owner id and then each admin id from every info reply; entries are appended,
	 * not replaced, so a later info reply adds the same ids again.
	 */
	private List<Integer> delPermision=new ArrayList<Integer>();
	private int ownerUserId;
	private CircleDetail circleDetailBean;
	private PublishCircleBean publishCircleBean;
	private View shadowView;
	
	private ImageView tabimg1,tabimg2,tabimg3;
	private View view1,view2,view3;
	private View tabLine1,tabLine2,tabLine3;
	private NetLoadingDialog netLoadingDialog;
	private ShowImagePopWindow showImagePopWindow;
	
	/**
	 * Static flag reset to false on each create; nothing else in this class reads or sets it.
	 */
	public static boolean IS_RETURN_FROM_CREATE=false;
	
	private MQ_Service mService;
	private CropHelper cropHelper;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circlejoined_layout);
		
		
		// The crop helper must exist before any click or activity result, since the picker and
		// onActivityResult both go through it.
		cropHelper=CropHelper.getInstance(this);
		
		netLoadingDialog=new NetLoadingDialog(this);
		mService=new MQ_ServiceImpl();
		// Views are found before listeners and data are set, as both use the fields filled here.
		initView(savedInstanceState);
	}
	
	private void initView(Bundle savedInstanceState){
		
		viewPager=(ViewPager)findViewById(R.id.circlejoined_viewpager);
		circlejoined_firstCircleView=(LinearLayout)findViewById(R.id.circlejoined_firstCircleView);
		circleLogPhoto=(ImageView)findViewById(R.id.circlejoined_circleLogPhoto);
		backBtn=(ImageView)findViewById(R.id.circlejoined_backbtn);
		circleTitle=(TextView)findViewById(R.id.circlejoined_title);
		titleInfo=(TextView)findViewById(R.id.circlejoined_title_info);
		tagTv1=(TextView)findViewById(R.id.circlejoined_circletag1);
		tagTv2=(TextView)findViewById(R.id.circlejoined_circletag2);
		tagTv3=(TextView)findViewById(R.id.circlejoined_circletag3);
		tagTv4=(TextView)findViewById(R.id.circlejoined_circletag4);
		tagTv5=(TextView)findViewById(R.id.circlejoined_circletag5);
		
		mTabHost=(TabHost)findViewById(R.id.circlejoined_tabhost);
		dragLayout=(DragTopLayout)findViewById(R.id.mine_draglayout);
		floatMenuBtn=(FloatingActionsMenu)findViewById(R.id.multiple_actions);
		floatDamaBtn=(FloatingActionButton)findViewById(R.id.action_a);
		floatIssueBtn=(FloatingActionButton)findViewById(R.id.action_b);
		floatInviteBtn=(FloatingActionButton)findViewById(R.id.action_c);
		shadowView=findViewById(R.id.circlejoin_shadow);
		
		// Runs before initDatas, so the tags start hidden and the header gets a random default
		// background before any reply.
		createTagTv();
		
		addListener();
		
		// Sends the requests last, after every view the handler touches has been found.
		initDatas(savedInstanceState);
		
	}
	
	private void initTab(){
		// Builds the three tab indicators; each inflates the same layout and starts with its
		// unselected icon, and each view must exist before initTabHost passes it to setIndicator.
		view1=LayoutInflater.from(this).inflate(R.layout.tabwidget_imglayout, null);
		tabimg1=(ImageView)view1.findViewById(R.id.tabwidgetimg_img);
		tabimg1.setImageResource(R.drawable.dyn_list_icon_1);
		tabLine1=view1.findViewById(R.id.tabwidgetimg_line);
		
		view2=LayoutInflater.from(this).inflate(R.layout.tabwidget_imglayout, null);
		tabimg2=(ImageView)view2.findViewById(R.id.tabwidgetimg_img);
		tabimg2.setImageResource(R.drawable.circle_member_icon_1);
		tabLine2=view2.findViewById(R.id.tabwidgetimg_line);
		
		view3=LayoutInflater.from(this).inflate(R.layout.tabwidget_imglayout, null);
		tabimg3=(ImageView)view3.findViewById(R.id.tabwidgetimg_img);
		tabimg3.setImageResource(R.drawable.circle_info_icon_1);
		tabLine3=view3.findViewById(R.id.tabwidgetimg_line);
	}
	
	private void addListener(){
		// The shadow shows only while the floating menu is open; tapping it closes the menu and
		// hides the shadow again.
		shadowView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				floatMenuBtn.collapse();
				shadowView.setVisibility(View.GONE);
			}
			
		});
		
		floatMenuBtn.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
			@Override
			public void onMenuExpanded() {
				shadowView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onMenuCollapsed() {
				shadowView.setVisibility(View.GONE);
			}
		});
		
		// Each floating button collapses the menu first, so the shadow is hidden before the next
		// screen opens.
		floatInviteBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				floatMenuBtn.collapse();
				Intent intent=new Intent();
				intent.setClass(CircleJoinedActivity.this, SecretCircleActivity.class);
				startActivity(intent);
			}
			
		});
		
		floatIssueBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				floatMenuBtn.collapse();
				// Both publish buttons set the same static flags in MainActivity and AppContext,
				// differing only in the ISSUE flag, and pass publishCircleBean so the album screen
				// knows the target circle.
				MainActivity.ISSUE_FLAG=StaticIntegerFlags.ISSUE_TAG.flag;
				AppContext.squareFragmentFlag=StaticIntegerFlags.SquareTrend;
				
				Intent intent=new Intent();
				intent.putExtra(StaticStringFlags.PublishCircleBean.flag, publishCircleBean);
				intent.setClass(CircleJoinedActivity.this, AlbumActivity.class);
				startActivity(intent);
			}
			
		});
		
		floatDamaBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				floatMenuBtn.collapse();
				MainActivity.ISSUE_FLAG=StaticIntegerFlags.ISSUE_LIGHTER.flag;
				AppContext.squareFragmentFlag=StaticIntegerFlags.SquareTrend;
				
				Intent intent=new Intent();
				intent.putExtra(StaticStringFlags.PublishCircleBean.flag, publishCircleBean);
				intent.setClass(CircleJoinedActivity.this, AlbumActivity.class);
				startActivity(intent);
			}
			
		});
		
		circlejoined_firstCircleView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only roles 1 and 2 may change the background, and only when external storage is
				// mounted, since the picked photo is written there.
				if(myRoleId==1||myRoleId==2){
					if(hasSdcard()){
						showPicturePicker(CircleJoinedActivity.this);						
					}else{
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.sdcard_tip), Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
		
		circleLogPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Created anew on each tap with the current circleLog, so it shows the latest logo
				// after an info reply or avatar change.
				showImagePopWindow=new ShowImagePopWindow(CircleJoinedActivity.this, findViewById(R.id.parentView), circleLog);
				showImagePopWindow.setFocusable(true);
				showImagePopWindow.showPopWindow();
			}
		});
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	
	private void initDatas(Bundle savedInstanceState){
		
		this.savedInstanceState=savedInstanceState;
		
		// Reset on every create, so a value left by an earlier instance does not carry over.
		IS_RETURN_FROM_CREATE=false;
		
		Intent intent=getIntent();
		editFlag=intent.getStringExtra("edit");
		circleType=intent.getStringExtra("circleType");
		searchCircle=intent.getStringExtra("searchCircle");
		// Integer.parseInt throws NumberFormatException if the "id" extra is missing or not a
		// number, so the launching Intent must carry it as a decimal string.
		circleId=Integer.parseInt(intent.getStringExtra("id"));
		circleName=intent.getStringExtra("title");
		circleLog=intent.getStringExtra("circleLog");
		
		circleTitle.setText(circleName);
		// A logo URL counts as missing when it is null, empty or the text "null"; the default icon
		// is shown then.
		if(circleLog!=null&&!"".equals(circleLog)&&!"null".equals(circleLog)){
			ImageLoader.getInstance().displayImage(circleLog,circleLogPhoto);
		}else{
			circleLogPhoto.setImageResource(R.drawable.mq_about);
		}
		
		if(backGroundUrl!=null&&!"".equals(backGroundUrl)&&!"null".equals(backGroundUrl)){
			showBackGround(backGroundUrl);
		}
		
		// The bean travels to AlbumActivity with the publish buttons and carries this circle's id
		// as a string, for example 42 becomes "42".
		publishCircleBean=new PublishCircleBean();
		if(circleId==StaticIntegerFlags.CIRCLE_ID.flag){
			publishCircleBean.setHostCircle(true);
		}else{
			publishCircleBean.setHostCircle(true);
		}
		publishCircleBean.setId(circleId+"");
		
		netService=NetService.getInstance();
		// The stored user id must parse as an integer, or Integer.valueOf throws here before any
		// request goes out.
		int userId=Integer.valueOf(UserHelper.getUserId(CircleJoinedActivity.this));
		netService.requestSquareRoleData(handler, circleId, userId, this);
		netService.requestSquareInfoData(handler, circleId, this);
		
		// The progress dialog stays up until the info reply arrives in the handler, which
		// dismisses it.
		ProgressDialogUtil.showPrograssDialog(this);
		
	}
	
	private void initTabHost(){
		
		// All three tabs share this one bundle; note "id" is stored as an int here though it came
		// in as a string.
		Bundle bundleForFramgnet=new Bundle();
		bundleForFramgnet.putString("edit", editFlag);
		bundleForFramgnet.putString("circleType",circleType);
		bundleForFramgnet.putString("searchCircle", searchCircle);
		bundleForFramgnet.putInt("id",circleId);
		bundleForFramgnet.putString("title",circleName);
		bundleForFramgnet.putString("circleLog",circleLog);
		
		// Tab order fixes the positions 0, 1 and 2 that onTabChanged and initTabLogo use to pick
		// icons, underlines and whether the floating menu shows.
		mTabsAdapter.addTab(mTabHost.newTabSpec("ContentFragment").setIndicator(view1),ContentFragment.class, bundleForFramgnet);
		mTabsAdapter.addTab(mTabHost.newTabSpec("MemberFragment").setIndicator(view2), MemberFragment.class, bundleForFramgnet);
		mTabsAdapter.addTab(mTabHost.newTabSpec("OperatorFragment").setIndicator(view3), OperatorFragment.class, bundleForFramgnet);
		
		// Restores the tab chosen before a rebuild; with no saved state the first tab stays
		// selected.
		if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
	}
	
	/**
	 * 隐藏标签并随机设置背景
	 */
	private void createTagTv(){
		// Math.random() is in [0, 1), so num runs from 1 to 10; for example 0.35 gives 1 + 3.5 =
		// 4.5, cast down to 4, which picks background 7.
		tagTv1.setVisibility(View.GONE);
		tagTv2.setVisibility(View.GONE);
		tagTv3.setVisibility(View.GONE);
		tagTv4.setVisibility(View.GONE);
		tagTv5.setVisibility(View.GONE);
		
		int num=(int)(1+ Math.random()*10);
		if(num==1)
			circlejoined_firstCircleView.setBackgroundResource(R.drawable.circleinfoback_1);
		else if(num==2)
			circlejoined_firstCircleView.setBackgroundResource(R.drawable.circleinfoback_2);
		else if(num==3)
			circlejoined_firstCircleView.setBackgroundResource(R.drawable.circleinfoback_2);
		else if(num==4)
			circlejoined_firstCircleView.setBackgroundResource(R.drawable.circleinfoback_7);
		else if(num==5)
			circlejoined_firstCircleView.setBackgroundResource(R.drawable.circleinfoback_5);
		else if(num==6)
			circlejoined_firstCircleView.setBackgroundResource(R.drawable.circleinfoback_5);
		else if(num==7)
			circlejoined_firstCircleView.setBackgroundResource(R.drawable.circleinfoback_7);
		else if(num==8)
			circlejoined_firstCircleView.setBackgroundResource(R.drawable.circleinfoback_8);
		else if(num==9)
			circlejoined_firstCircleView.setBackgroundResource(R.drawable.circleinfoback_9);
		else if(num==10)
			circlejoined_firstCircleView.setBackgroundResource(R.drawable.circleinfoback_10);
		else
			circlejoined_firstCircleView.setBackgroundResource(R.drawable.circleinfoback_7);
	}
	/**
	 * 用来选择图片的dialog
	 * @param context
	 */
	public void showPicturePicker(Context context) {
        // Item 0 takes a photo and item 1 picks from the album, with item 1 preselected;
        // onActivityResult handles the TAKE_PIC and CHOOSE_PIC request codes that follow.
        new MaterialDialog.Builder(context)
			.title("图片来源")
			.items(new String[]{"拍照", "相册"})
			.itemsCallbackSingleChoice(1, new MaterialDialog.ListCallbackSingleChoice() {
				@Override
				public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
					switch (which){
					case 0://拍照
						cropHelper.takePic();
						break;
					case 1://相册
						cropHelper.choosePic();
						break;
					default:
						break;
					}
					// Returning true accepts the choice so the dialog can close.
					return true;
				}
			})
			.positiveText("确定")
			.show();
    }
	private void initCirlceDatas(String json)throws JSONException{
		
		// An empty or null reply does nothing; the JSON is mapped by Gson onto CircleDetail, and
		// every header field below comes from that one object.
		if(!TextUtils.isEmpty(json)){
			Gson gson=new GsonBuilder().create();
			circleDetailBean=gson.fromJson(json, CircleDetail.class);
			
			circleLabels=circleDetailBean.getCircleTags();
			circleDesc=circleDetailBean.getCircleDesc();
			ownerUserId=circleDetailBean.getOwnerUserId();
			backGroundUrl=circleDetailBean.getBackgroudPicUrl();
			
			// Marks whether a background already exists, which later sends an upload to the modify
			// endpoint instead of the update endpoint.
			if(backGroundUrl!=null&&!"".equals(backGroundUrl)&&!"null".equals(backGroundUrl)){
				isExitBackGround=true;
				showBackGround(backGroundUrl);
			}else{
				isExitBackGround=false;
			}
			
			// The owner goes in first, then each admin after the tags are drawn; getAdmins() must
			// not be null here, or the loop throws.
			delPermision.add(ownerUserId);
			// A motto that is null, empty or the text "null" hides the line and removes its icon,
			// so a stale motto from an earlier reply does not stay visible.
			if(!("".equals(circleDesc)||circleDesc==null||"null".equals(circleDesc))){
				Drawable drawableL = getResources().getDrawable(R.drawable.circle_mottoimg);
				// setCompoundDrawables needs explicit bounds, so the icon is sized to its own
				// minimum width and height.
				drawableL.setBounds(0, 0, drawableL.getMinimumWidth(), drawableL.getMinimumHeight());
				titleInfo.setCompoundDrawables(drawableL, null,null, null);
				titleInfo.setText(circleDesc);
				titleInfo.setVisibility(View.VISIBLE);
			}else{
				titleInfo.setCompoundDrawables(null, null,null, null);
				titleInfo.setText("");
				titleInfo.setVisibility(View.GONE);
			}
			
			List<CircleMemberSnapshoot> admins=circleDetailBean.getAdmins();
			if(circleDetailBean.getPictures()!=null&&circleDetailBean.getPictures().size()>0){
				ImageLoader.getInstance().displayImage(circleDetailBean.getPictures().get(0).getPhotoUrl(), circleLogPhoto);
			}
			updateTag();
			for(int i=0;i<admins.size();i++){
				delPermision.add(admins.get(i).getUserId());
			}
			
			circleName=circleDetailBean.getCircleName();
			circleTitle.setText(circleName);
			
			// The first picture, when present, becomes circleLog so the enlarge popup and later
			// reloads use it; with no pictures the Intent's logo URL is kept.
			if(circleDetailBean.getPictures()!=null&&circleDetailBean.getPictures().size()>0)
				circleLog=circleDetailBean.getPictures().get(0).getPhotoUrl();
			
			ImageLoader.getInstance().displayImage(circleLog, circleLogPhoto);
			
		}
	}
	
	private void updateTag(){
		// All five tag views are hidden first, so a reply with fewer tags clears the extra ones
		// left by an earlier reply.
		tagTv1.setVisibility(View.GONE);
		tagTv2.setVisibility(View.GONE);
		tagTv3.setVisibility(View.GONE);
		tagTv4.setVisibility(View.GONE);
		tagTv5.setVisibility(View.GONE);
		
		if(circleLabels.size()>0){
			// Shows only the first five tags; for example seven tags fill views 1 to 5 and the
			// sixth and seventh are ignored, and an empty list leaves all five hidden.
			for(int i=0;i<circleLabels.size();i++){
				CircleTag bean=circleLabels.get(i);
				if(i==0){
					tagTv1.setVisibility(View.VISIBLE);
					tagTv1.setText(bean.getTagName());
				}
				if(i==1){
					tagTv2.setVisibility(View.VISIBLE);
					tagTv2.setText(bean.getTagName());
				}
				if(i==2){
					tagTv3.setVisibility(View.VISIBLE);
					tagTv3.setText(bean.getTagName());
				}
				if(i==3){
					tagTv4.setVisibility(View.VISIBLE);
					tagTv4.setText(bean.getTagName());
				}
				if(i==4){
					tagTv5.setVisibility(View.VISIBLE);
					tagTv5.setText(bean.getTagName());
				}
			}
		}
	}
	
	public static boolean hasSdcard() {
		// True only when external storage is mounted with read and write access; any other state,
		// such as read-only, returns false.
		String sdStatus = Environment.getExternalStorageState();
		return sdStatus.equals(Environment.MEDIA_MOUNTED);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed picker or crop returns without touching the background.
		if (resultCode != Activity.RESULT_OK){
			return;
		}
		if (requestCode == StaticIntegerFlags.TAKE_PIC.flag){
			// A camera result crops the photo saved at CropHelper.photoUri; an album result crops
			// the chosen Uri from the reply Intent, with the output going to photoUri.
			cropHelper.cropForSquareBg(CropHelper.photoUri, StaticIntegerFlags.CLIPPING_FLAG.flag);
		}else if (requestCode == StaticIntegerFlags.CHOOSE_PIC.flag){
			cropHelper.cropForSquareBg(data.getData(), StaticIntegerFlags.CLIPPING_FLAG.flag, CropHelper.photoUri, CircleJoinedActivity.this);
		}else if (requestCode == StaticIntegerFlags.CLIPPING_FLAG.flag){
			// After cropping, the image is loaded from the app's picture folder under
			// CropHelper.photoName and shown at once, then uploaded.
			if (CropHelper.photoUri != null){
				String photoURL=Const.ACT_CREATE_PIC_PATH.concat(CropHelper.photoName);
				Drawable bgDrawable=new BitmapDrawable(this.getResources(),photoURL);
				// View.setBackground only exists from API 16, so older devices skip the preview
				// but still upload.
				if(Build.VERSION.SDK_INT>15){
					circlejoined_firstCircleView.setBackground(bgDrawable);
				}
				
				uploadPersonPic(photoURL);
			}
		}
		
	}
	
	
	private void uploadPersonPic(final String photoURL){
		// Uploads the file on a background thread; a null result, from an exception or from the
		// service, shows the failure toast, and a URL result goes on to register it as the
		// background.
		if (null != photoURL) {
			new AsyncTask<Void, Void, String>() {
				private String result;
				@Override
				protected String doInBackground(Void... params) {
					try {
						result = mService.uploadPic(photoURL);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
				}
				@Override		
				protected void onPreExecute() {
					super.onPreExecute();
					netLoadingDialog.show();
				}
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// The loading dialog is closed before either outcome, so a failed upload does
					// not leave it on screen.
					netLoadingDialog.cancel();
					if (result == null) {
						Toast.makeText(CircleJoinedActivity.this, getResources().getString(R.string.upload_pic_faith),Toast.LENGTH_SHORT).show();
					} else {
						uploadCircleBackground(result);
						ToastUtil.show(CircleJoinedActivity.this, "上传成功");
					}
				}
			}.execute();
		}
	}
	
	private void uploadCircleBackground(String imageUrl){
		RequestBean mRequestBean = new RequestBean();
		// The picture name is the text after the last slash, for example "a/b/c.jpg" gives
		// "c.jpg"; with no slash lastIndexOf is -1, so the whole string is used.
		String pictureName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		JSONObject json = new JSONObject();
		try {
			json.put("circleId", circleId).put("pictureName",
					pictureName).put("pictureUrl", imageUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The endpoint is chosen by whether the circle has a background already: the last info
		// reply carried one, or a background sent from here was stored.
		if(isExitBackGround){
			mRequestBean.setServiceURL(Const.MODIFY_BACKGROUND_LOG);
		}else{
			mRequestBean.setServiceURL(Const.UPDATE_BACKGROUND_LOG);
		}
		mRequestBean.setData(json);
		// The reply comes back to the handler with what 306, where a success marks the background
		// as stored.
		final RequestFromService service = new RequestFromService(
				handler, mRequestBean, 306);
		service.execute();
		// Waits up to 5000 ms on a separate thread so the main thread is not blocked; on a timeout
		// it posts a what 0 message whose text the handler shows as a toast.
		new Thread() {
			@Override
			public void run() {
				try {
					service.get(5000, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
					Message message = Message.obtain(
							handler, 0, getResources().getString(R.string.request_net_faith));
					message.sendToTarget();
				}
			}
		}.start();
	}
	
	/**
	 * Created with the activity on the main thread, so every reply and posted message runs there
	 * and may touch views.
	 */
	private Handler handler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			
			// Info reply: closes the progress dialog, treats code "0000" as success and a record
			// of null, "", "[]" or "[null]" as no data; other codes show the server message.
			if(msg.what==114){
				ProgressDialogUtil.dismissProgressDialog();
				ResponseBean data=(ResponseBean)msg.obj;
				if (data==null) {
					Toast.makeText(CircleJoinedActivity.this,getResources().getString(R.string.request_faith) , Toast.LENGTH_SHORT).show();
				} else{
					if("0000".equals(data.getCode())){
						try{
							if(data.getRecord()==null||"[]".equals(data.getRecord())||
									"[null]".equals(data.getRecord())||"".equals(data.getRecord()))
								Toast.makeText(CircleJoinedActivity.this,getResources().getString(R.string.respose_no_datas), Toast.LENGTH_SHORT).show();
							else
								initCirlceDatas(data.getRecord());
							
						}catch(JSONException e){
							e.printStackTrace();
							Toast.makeText(CircleJoinedActivity.this, getResources().getString(R.string.json_purse_error_tip), Toast.LENGTH_SHORT).show();
						}
						
					}else{
						Toast.makeText(CircleJoinedActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				
			}else if(msg.what==311){
				// Role reply: reads roleId, then builds the adapter, calls setup() before any tab
				// is added as TabHost needs, creates the indicators and adds the tabs in that
				// order.
				ResponseBean data=(ResponseBean) msg.obj;
				if (data==null) {
					Toast.makeText(CircleJoinedActivity.this, "稍后重试！", Toast.LENGTH_SHORT).show();
				} else{
					if("0000".equals(data.getCode())){
						try {
							JSONObject obj=new JSONObject(data.getRecord());
							myRoleId=obj.getInt("roleId");
							
							mTabsAdapter=new TabsAdapter(CircleJoinedActivity.this, mTabHost, viewPager);
							mTabHost.setup();
							
							initTab();	
							initTabHost();
							// A limit of 2 keeps both neighbour pages alive, so all three
							// fragments stay in memory while swiping.
							viewPager.setOffscreenPageLimit(2);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
			}else if(msg.what==306){
				// Once a background is stored, the next change goes to the modify endpoint.
				ResponseBean data=(ResponseBean) msg.obj;
				if (data==null) {
					Toast.makeText(CircleJoinedActivity.this,getResources().getString(R.string.request_faith) , Toast.LENGTH_SHORT).show();
				}else if("0000".equals(data.getCode())){
					isExitBackGround=true;
				}else{
					Toast.makeText(CircleJoinedActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what==0){
				Toast.makeText(CircleJoinedActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			}else if(msg.what==StaticIntegerFlags.Modif_circle.flag){
				netService.requestSquareInfoData(handler, circleId, CircleJoinedActivity.this);
				ProgressDialogUtil.showPrograssDialog(CircleJoinedActivity.this);
			}else if(msg.what==StaticIntegerFlags.Modif_circleavatar.flag){
				// Here msg.obj must be an Intent with "title" and "circleLog" extras; the header
				// is redrawn from them without a new request.
				Intent intent=(Intent)msg.obj;
				circleName=intent.getStringExtra("title");
				circleLog=intent.getStringExtra("circleLog");
				
				circleTitle.setText(circleName);
				if(circleLog!=null&&!"".equals(circleLog)&&!"null".equals(circleLog)){
					ImageLoader.getInstance().displayImage(circleLog,circleLogPhoto);
				}else{
					circleLogPhoto.setImageResource(R.drawable.mq_about);
				}
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});
	
	/**
	 * Gives other classes a way to post the modify messages handled above.
	 */
	public Handler getHandler(){
		return handler;
	}
	
	private class TabInfo {
        @SuppressWarnings("unused")
		private String tag;
        /**
         * The fragment class and arguments getItem uses to create the page at this position.
         */
        private Class<?> clss;
        private Bundle args;

        
        TabInfo(String _tag, Class<?> _class, Bundle _args) {
            tag = _tag;
            clss = _class;
            args = _args;
        }
        
    }
	
	
	/**
	 * The TabHost needs content for each tab, but pages are shown by the ViewPager, so each tab
	 * gets an empty zero-size view.
	 */
	private class DummyTabFactory implements TabHost.TabContentFactory {
        private Context mContext;

        
        public DummyTabFactory(Context context) {
            mContext = context;
        }

        
        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumHeight(0);
            v.setMinimumWidth(0);
            return v;
        }
    }
	
	
	/**
	 * Keeps the TabHost and ViewPager in step: a tab tap moves the pager, and a swipe selects the
	 * tab.
	 */
	private class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

        private ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
        private Context mContext;
        private TabHost mTabHost;
        private ViewPager mViewPager;

        
        public TabsAdapter(ActionBarActivity activity, TabHost tabHost, ViewPager pager) {
            super(activity.getSupportFragmentManager());
            mContext = activity;
            mTabHost = tabHost;
            mViewPager = pager;
            // Registering itself on both widgets is what links them, so one adapter must exist per
            // TabHost and pager pair.
            mTabHost.setOnTabChangedListener(this);
            mViewPager.setAdapter(this);
            mViewPager.setOnPageChangeListener(this);
        }

        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            tabSpec.setContent(new DummyTabFactory(mContext));
            String tag = tabSpec.getTag();

            TabInfo info = new TabInfo(tag, clss, args);
            mTabs.add(info);
            // The tab info is stored before the tab is added, so getItem can serve the new
            // position once notifyDataSetChanged runs.
            mTabHost.addTab(tabSpec);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            // Fragment.instantiate builds the fragment by class name and sets the tab's bundle as
            // its arguments.
            return Fragment.instantiate(mContext,info.clss.getName(), info.args);
        }

        @Override
        public void onTabChanged(String tabId) {
            // The current tab index drives the icons, the underlines and the page; the floating
            // menu shows only on position 0.
            int position = mTabHost.getCurrentTab();
            initTabLogo(position);
            mViewPager.setCurrentItem(position);
            if(position==0){
            	changeToSel(tabLine1);
				changeToUnSel(tabLine2);
				changeToUnSel(tabLine3);
            	floatMenuBtn.setVisibility(View.VISIBLE);
			}else if(position==1){
				changeToUnSel(tabLine1);
				changeToSel(tabLine2);
				changeToUnSel(tabLine3);
				floatMenuBtn.setVisibility(View.GONE);
			}else if(position==2){
				changeToUnSel(tabLine1);
				changeToUnSel(tabLine2);
				changeToSel(tabLine3);
				floatMenuBtn.setVisibility(View.GONE);
			}
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        	
        }

        @Override
        public void onPageSelected(int position) {
            TabWidget widget = mTabHost.getTabWidget();
            int oldFocusability = widget.getDescendantFocusability();
            // Blocks focus on the tab widget while the tab changes, then restores the earlier
            // setting, so a swipe does not move focus onto the tab strip.
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mTabHost.setCurrentTab(position);
            widget.setDescendantFocusability(oldFocusability);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
		
    }
	
	private void initTabLogo(int position){
		// Each case gives the chosen tab its plain icon and the other two their "_1" icons; any
		// other position leaves the icons unchanged.
		switch (position) {
		case 0:
			tabimg1.setImageResource(R.drawable.dyn_list_icon);
			tabimg2.setImageResource(R.drawable.circle_member_icon_1);
			tabimg3.setImageResource(R.drawable.circle_info_icon_1);
			break;

		case 1:
			tabimg1.setImageResource(R.drawable.dyn_list_icon_1);
			tabimg2.setImageResource(R.drawable.circle_member_icon);
			tabimg3.setImageResource(R.drawable.circle_info_icon_1);
			break;
			
		case 2:
			tabimg1.setImageResource(R.drawable.dyn_list_icon_1);
			tabimg2.setImageResource(R.drawable.circle_member_icon_1);
			tabimg3.setImageResource(R.drawable.circle_info_icon);
			break;	
		}
	}
	
	private void changeToSel(View view){
    	// The selected tab gets a 5 pixel colored underline and the others a 2 pixel gray one;
    	// LayoutParams heights are raw pixels.
    	view.setBackgroundColor(getResources().getColor(R.color.green_lightmore));
    	ViewGroup.LayoutParams params=view.getLayoutParams();
		params.height=5;
		view.setLayoutParams(params);
    }
    
	private void changeToUnSel(View view){
		view.setBackgroundColor(getResources().getColor(R.color.gray));
		ViewGroup.LayoutParams params=view.getLayoutParams();
		params.height=2;
		view.setLayoutParams(params);
	}
	
	private void showBackGround(String backgroundPic){
		// Loads into a throwaway ImageView, and only once loading completes is its drawable set as
		// the header background.
		final ImageView iv=new ImageView(this);
		ImageLoader.getInstance().displayImage(backgroundPic, iv, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				BitmapDrawable bitmapDrawable=(BitmapDrawable)iv.getDrawable();
				// The background is applied only on API 16 and above, where View.setBackground
				// exists; failed or cancelled loads keep the current background.
				if(Build.VERSION.SDK_INT>15){
					circlejoined_firstCircleView.setBackground(bitmapDrawable);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	
	/**
	 * 注册事件
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Events are delivered only while the screen is in the foreground.
		EventBus.getDefault().register(this);
	}
	/**
	 * 解除事件
	 */
	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * 事件处理器
	 * @param bool 控制拖动区域的触发器
	 */
	public void onEvent(Boolean bool){
		// Called by EventBus for each posted Boolean while registered; the value turns the
		// header's drag-to-collapse touch on or off.
		dragLayout.setTouchMode(bool);
	}
	
	public String getCircleDesc() {
		// Null until the first info reply sets it.
		return circleDesc;
	}

	public List<CircleTag> getCircleLabels() {
		// Returns the list held now; each info reply replaces it with a new list, so a reference
		// taken earlier does not see later changes.
		return circleLabels;
	}
	
	public int getOwnerUserId() {
		return ownerUserId;
	}

	public List<Integer> getDelPermision() {
		// Holds the owner id followed by the admin ids from each info reply.
		return delPermision;
	}
	
	public CircleDetail getCircleDetailBean() {
		// Null until the first info reply is parsed.
		return circleDetailBean;
	}
	
}
