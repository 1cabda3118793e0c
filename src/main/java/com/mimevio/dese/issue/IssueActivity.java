/*
 * Lets the user compose a post from text, a row of photo thumbnails, an optional topic and
 * location and at most one share target, then hands it all to SelCircleActivity. onCreate sets up
 * the OSS bucket and share helper. Views must exist before initDatas reads the photo list from the
 * launching intent and calls updateImageGroups, which rebuilds the row from fixPhotoes. Other
 * steps replace that list rather than edit it. Adding a photo chains three results through
 * onActivityResult: the picker (CHOOSE_PIC), then cropping (CLIPPING_FLAG), then OperatorActivity
 * (FROM_ALBUM), whose photos are appended. Tapping a thumbnail reopens OperatorActivity at request
 * 3, and its result replaces the list.
 */
package com.mimevio.dese.issue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.mimevio.activity.dynamic.FlusCircleActivity;
import com.mimevio.activity.dynamic.SearchContentActivity;
import com.mimevio.activity.dynamic.SearchSubjectActivity;
import com.mimevio.bean.dynamic.PlublishDynamicBean;
import com.mimevio.bean.dynamic.PublishCircleBean;
import com.mimevio.bean.photoes.ChoosedPhotoes;
import com.mimevio.dese.R;
import com.mimevio.dese.utils.FileUtils;
import com.mimevio.dese.utils.SharePlatUtils;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.dese.utils.StaticStringFlags;
import com.mimevio.images.utils.FixPhotoes;
import com.mimevio.utils.Const;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnTouchListener so that onTouch can open the circle screen when a touch goes
 * down.
 */
public class IssueActivity extends Activity implements View.OnTouchListener{
	private WeakReference<IssueActivity> mIssueActivity;
	private RadioGroup radioGroup;
	private ImageView backIV, locIV, topicIV,	circleIV;
	private TextView issueTV;
	private EditText contentET;
	private RadioButton wechatCB, sinaCB, qqCB;
	/**
	 * Created in initDatas with the QQ app id.
	 */
	public Tencent mTencent;
	
	private PlublishDynamicBean pulshBean;
	private IWXAPI api;
	/**
	 * Configured in onCreate with a fixed name and host, and marked publicly readable.
	 */
	public OSSBucket sampleBucket;
	private SharePlatUtils sharePlatUtils;
	/**
	 * Photo holder exchanged with OperatorActivity; its list is synced with fixPhotoes before the
	 * editor opens.
	 */
	private FixPhotoes fBean;
/**********变量**********/
	private static final int FROM_ALBUM = 4;
	/**
	 * Current photos in display order; updateImageGroups and the result handlers replace this
	 * reference wholesale.
	 */
	private List<ChoosedPhotoes> fixPhotoes; //最终显示的图片
	/**
	 * Scratch list built by a confirmed delete, which then becomes fixPhotoes.
	 */
	private List<ChoosedPhotoes> datasDel ;
	private LinearLayout imgLayout;
	/**
	 * The add-photo tile, appended after the thumbnails on every rebuild.
	 */
	private View addimgV;

	/**
	 * Created empty in initDatas and forwarded unchanged to SelCircleActivity.
	 */
	private ArrayList<String> successImages;//成功上传到OSS的图片
	private List<PublishCircleBean> selectDatas = null;
	/**
	 * Each topic returned at request 6 is appended here wrapped in '#', so choosing the same topic
	 * twice appends it twice.
	 */
	private StringBuffer topics = new StringBuffer();
	/**
	 * Stays empty until an address comes back at request 5; it is passed to SelCircleActivity on
	 * publish.
	 */
	private String locationStr = "";
	/**
	 * The share click handlers keep at most one of these true at a time.
	 */
	private boolean checkQQ = false , checkWeiXin = false , checkSina = false;
	/**
	 * Set only when the launching intent carries a PublishCircleBean.
	 */
	private PublishCircleBean publishCircleBean = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.issue_activity);
		
		sampleBucket = new OSSBucket("bpf2015");
		sampleBucket.setBucketHostId("oss-cn-hangzhou.aliyuncs.com");
		sampleBucket.setBucketACL(AccessControlList.PUBLIC_READ);
		
		sharePlatUtils = new SharePlatUtils();
		mIssueActivity = new WeakReference<IssueActivity>(this);
		// Order matters: initDatas renders thumbnails into imgLayout and reuses addimgV, so
		// initViews must run first.
		initViews();
		initDatas();
		initListeners();
	}
	
	private void initViews(){
		radioGroup = (RadioGroup)findViewById(R.id.issue_radiogroup);
		backIV = (ImageView)findViewById(R.id.issue_back);
		locIV = (ImageView)findViewById(R.id.issue_loc);
		topicIV = (ImageView)findViewById(R.id.issue_topic);
		circleIV = (ImageView)findViewById(R.id.issue_circle);
		issueTV = (TextView)findViewById(R.id.issue_issuetv);
		contentET = (EditText)findViewById(R.id.issue_edit);
		wechatCB = (RadioButton)findViewById(R.id.issue_sharetowechat);
		sinaCB = (RadioButton)findViewById(R.id.issue_sharetosina);
		qqCB = (RadioButton)findViewById(R.id.issue_sharetoqq);
		imgLayout = (LinearLayout)findViewById(R.id.issue_imglayout);
		addimgV = findViewById(R.id.issue_addimg);
		
		circleIV.setVisibility(View.GONE);
	}
	
	private void initListeners(){
		backIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back asks for confirmation before leaving.
				showComfirmDialog();
			}
		});
		topicIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(IssueActivity.this,SearchSubjectActivity.class);
				intent.putExtra("flag", "话题");
				// The topic result returns at request 6, where it is inserted at the cursor.
				startActivityForResult(intent, 6);
			}
		});
		locIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IssueActivity.this, SearchContentActivity.class);
				intent.putExtra("flag", "地址");
				// The chosen address returns at request 5.
				startActivityForResult(intent, 5);
			}
		});

		issueTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Publishing needs at least one photo; otherwise only a toast is shown.
				if(fixPhotoes.size() > 0){
					Intent intent=new Intent();
					// The photo list goes through a static field on SelCircleActivity, not the
					// intent, so that screen reads this same list object.
					SelCircleActivity.fixPhotoes = fixPhotoes;
					intent.putExtra(StaticStringFlags.IssueLocation.flag, locationStr);
					intent.putStringArrayListExtra(StaticStringFlags.IssueSuccessImg.flag, successImages);
					
					if(publishCircleBean != null)
						intent.putExtra(StaticStringFlags.PublishCircleBean.flag, publishCircleBean);
					
					// The else-if chain checks WeChat first, then Sina, then QQ. Because the flags
					// are exclusive at most one branch applies, and with none checked the flag is
					// an empty string.
					if(checkQQ || checkSina || checkWeiXin){
						if(checkWeiXin){
							intent.putExtra(StaticStringFlags.IssueShareFlag.flag, StaticStringFlags.IssueShareWX.flag);
						}
						else if(!checkWeiXin && checkSina){
							intent.putExtra(StaticStringFlags.IssueShareFlag.flag, StaticStringFlags.IssueShareSina.flag);
						}
						else if(!checkWeiXin && !checkSina && checkQQ){
							intent.putExtra(StaticStringFlags.IssueShareFlag.flag, StaticStringFlags.IssueShareQQ.flag);
						}
					}
					else{
						intent.putExtra(StaticStringFlags.IssueShareFlag.flag, "");
					}
					intent.putExtra(StaticStringFlags.IssueContent.flag, contentET.getText().toString().trim());
					intent.setClass(IssueActivity.this, SelCircleActivity.class);
					startActivity(intent);
				}
				else{
					Toast.makeText(IssueActivity.this, "请至少上传一张图片！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		addimgV.setOnClickListener(new View.OnClickListener() {
			@Override
		public void onClick(View v) {
			// Adding is refused when exactly ten photos are shown.
			if(fixPhotoes.size() == 10){
				Toast.makeText(IssueActivity.this, "请删除一张之后重新添加！", Toast.LENGTH_LONG).show();
			}else{
				Intent intent;
				// The file name and output Uri are fixed before picking, because the crop step
				// writes to addImageUri and CLIPPING_FLAG later rebuilds the path from
				// addImageName.
				addImageName = FileUtils.getFileName(IssueActivity.this);
				File dir = new File(Const.ACT_CREATE_PIC_PATH);
				// Makes sure the directory exists before the crop output is pointed into it.
				if(!dir.exists()){
					dir.mkdirs();
				}
				//裁剪后图片的保存位置
				addImageUri = Uri.fromFile(new File(Const.ACT_CREATE_PIC_PATH, addImageName));
				intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");// 相片类型
				// The picked image's Uri comes back at CHOOSE_PIC and is sent to cropping.
				startActivityForResult(intent, CHOOSE_PIC);
			}
		}
		});
		
		// Each share button is a toggle. Tapping the checked one clears its flag and the group;
		// tapping another sets its flag and clears the other two.
		wechatCB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkWeiXin == true){
					checkWeiXin = false;
					radioGroup.clearCheck();
				}else{
					checkQQ = false;
					checkSina = false;
					checkWeiXin = true;
					radioGroup.check(wechatCB.getId());
				}
			}
		});
		sinaCB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkSina == true){
					checkSina = false;
					radioGroup.clearCheck();
				}else{
					checkQQ = false;
					checkWeiXin = false;
					checkSina = true;
					radioGroup.check(sinaCB.getId());
				}
			}
		});
		qqCB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkQQ == true){
					checkQQ = false;
					radioGroup.clearCheck();
				}else{
					checkSina = false;
					checkWeiXin = false;
					checkQQ = true;
					radioGroup.check(qqCB.getId());
				}
			}
		});
	}
	
	private void initDatas(){
		// The WeChat API object is created and then registered under the app id before any
		// sharing.
		api = WXAPIFactory.createWXAPI(this ,"YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		
		pulshBean = new PlublishDynamicBean();
		successImages = new ArrayList<String>();
		Intent intent = getIntent();

		// The launching intent must carry a FixPhotoes under "bean"; without it fBean is null and
		// the next line throws NullPointerException.
		fBean = (FixPhotoes) intent.getSerializableExtra("bean");
		fixPhotoes = fBean.getFixPhotoes();
		
		//获取上一个页面传过来的数据
		Serializable object = intent.getSerializableExtra(StaticStringFlags.PublishCircleBean.flag);
		// A circle passed in becomes the only entry of selectDatas.
		if(object != null){
			publishCircleBean = (PublishCircleBean) object;
			selectDatas = new ArrayList<PublishCircleBean>();
			selectDatas.add(publishCircleBean);
		}
		else{
			selectDatas = null;
		}
		
		// First render of the thumbnails received from the previous screen.
		updateImageGroups(fixPhotoes);
	}
	
	/**
	 * 更新图片的Group
	 * @param fixPhotoesTrans  最终要展示出来的图片集合
	 */
	private void updateImageGroups(List<ChoosedPhotoes> fixPhotoesTrans){
		// Clears the row and inflates one item per photo, then adds the add tile. For example,
		// three photos give four children.
		this.fixPhotoes = fixPhotoesTrans;
		imgLayout.removeAllViews();
		for (int i=0;i<fixPhotoes.size();i++) {
			View v = LayoutInflater.from(IssueActivity.this).inflate(R.layout.image_grayview_item_layout, null);
			ImageView imageView = (ImageView) v.findViewById(R.id.image);
			View deleIcon = v.findViewById(R.id.deleIcon);
			ChoosedPhotoes tmpFixPhont = fixPhotoes.get(i);
			
			if(tmpFixPhont.getFinalName() != null){
				ImageLoader.getInstance().displayImage(local+tmpFixPhont.getFinalPathAndName() , imageView);
			}else{
				ImageLoader.getInstance().displayImage(local+tmpFixPhont.getImagePath() , imageView);
			}
			// Delete is bound to the photo object and editing to its position i, which stays valid
			// until the next rebuild.
			deleIcon.setOnClickListener(new DeleteFinalImage(fixPhotoes.get(i)));
			imageView.setOnClickListener(new IntoEditorPager(i));
			imgLayout.addView(v);
		}
		// removeAllViews detached addimgV above, so it can be added again here as the last child.
		imgLayout.addView(addimgV);
	}
	
	/**
	 * Asks for confirmation before removing the photo it was created for.
	 */
	private class DeleteFinalImage implements View.OnClickListener{
		private ChoosedPhotoes it;
		private List<ChoosedPhotoes> datas;
		public DeleteFinalImage(ChoosedPhotoes it){
			this.it =it;
			datas = new ArrayList<ChoosedPhotoes>();
		}
		
		@Override
		public void onClick(View view) {
			creatDeleteDialog(it);
		}
	}
	
	//弹框，确定要删除该照片
		public void  creatDeleteDialog(final ChoosedPhotoes it){
			new MaterialDialog.Builder(this)
			.content("是否要删除该图片？")
			.positiveText("确定")
			.negativeText("取消").callback(new MaterialDialog.ButtonCallback() {

				/**
				 * 点击了确定按钮
				 */
				@Override
				public void onPositive(MaterialDialog dialog) {
					// Builds a new list of every photo whose key differs from it's key. The key is
					// the final name when it has one, otherwise the image name, so all photos
					// sharing that key go. For example, deleting "a" from [a, b, a] leaves [b].
					datasDel = new ArrayList<ChoosedPhotoes>();
					for (int i = 0; i < fixPhotoes.size(); i++) {
						if(it.getFinalName() != null){
							if(!it.getFinalName().equals(fixPhotoes.get(i).getFinalName())){
								datasDel.add(fixPhotoes.get(i));
							}
						}else{
							if(!it.getImageName().equals(fixPhotoes.get(i).getImageName())){
								datasDel.add(fixPhotoes.get(i));
							}
						}
					}
					fixPhotoes = datasDel;
					updateImageGroups(datasDel);
				}

				/**
				 * 点击了取消按钮
				 */
				@Override
				public void onNegative(MaterialDialog dialog) {
				}
			}).show();
		}
		
	/**
	 * Opens the editor at the thumbnail position captured when the row was built.
	 */
	private class IntoEditorPager implements View.OnClickListener{
		private int index;
		public IntoEditorPager(int index){
			this.index = index;
			
		}
		@Override
		public void onClick(View view) {
			// Syncs fBean with the current list so the editor sees additions and deletions; the
			// edited set returns at request 3.
			fBean.setFixPhotoes(fixPhotoes);
			Intent intent = new Intent(IssueActivity.this,OperatorActivity.class);
			intent.putExtra("bean", fBean);
			intent.putExtra("index", index);
			startActivityForResult(intent, 3);
		}
	}
	/**
	 * On confirm, sets RESULT_OK with extra "ok" = "error" and then finishes. The back-key dialog
	 * finishes without setting a result.
	 */
	private void showComfirmDialog(){
		new MaterialDialog.Builder(this)
		.content("是否取消发布?")
		.positiveText("确定")
		.negativeText("取消").callback(new MaterialDialog.ButtonCallback() {
			
			/**
			 * 点击了确定按钮
			 */
			@Override
			public void onPositive(MaterialDialog dialog) {
				Intent intent=new Intent();
				intent.putExtra("ok", "error");
				setResult(RESULT_OK, intent);
				finish();
			}
			
			/**
			 * 点击了取消按钮
			 */
			@Override
			public void onNegative(MaterialDialog dialog) {
			}
		}).show();
	}


	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// Only ACTION_DOWN opens FlusCircleActivity. Request 2 falls to the default branch of
		// onActivityResult, and returning true consumes every event.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Intent intent=new Intent(IssueActivity.this,FlusCircleActivity.class);
			startActivityForResult(intent, 2);
			break;
			
		}
		return true;
	}
	

	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	switch (keyCode) {

		// Returning true stops super.onKeyUp from handling back, so the activity finishes only if
		// the dialog is confirmed.
		case KeyEvent.KEYCODE_BACK:// 返回按钮
			new MaterialDialog.Builder(this)
			.content("是否取消发布?")
			.positiveText("确定")
			.negativeText("取消").callback(new MaterialDialog.ButtonCallback() {
				
				/**
				 * 点击了确定按钮
				 */
				@Override
				public void onPositive(MaterialDialog dialog) {
					finish();
				}
				
				/**
				 * 点击了取消按钮
				 */
				@Override
				public void onNegative(MaterialDialog dialog) {
				}
			}).show();
			return true;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	
/**********FROM LOCOL**********/
	private static final int TAKE_PICTURE = 1;
	private static final int CHOOSE_PIC = 11;
	private static final int CLIPPING_FLAG = 10;
	/**
	 * Scheme prefix added to local paths before they are handed to ImageLoader.
	 */
	private static String local = "file://";
	private String addImageName;//添加图片命名
	private Uri addImageUri;//添加图片路径
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is first offered to the share SSO handler, whatever its code or status, so
		// share logins can complete.
		UMSsoHandler ssoHandler = sharePlatUtils.getmController().getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		
		// The remaining cases run only on RESULT_OK, so a cancelled pick, crop or edit leaves the
		// photos unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case FROM_ALBUM:
				Serializable resultBean = data.getSerializableExtra("resultObject");
				if(resultBean != null){
					// Appends the returned photos after the existing ones; two shown plus one
					// returned gives three. This local fBean shadows the field, which keeps its
					// old list.
					List<ChoosedPhotoes> datasAll = new ArrayList<ChoosedPhotoes>();
					FixPhotoes fBean = (FixPhotoes)resultBean;
					List<ChoosedPhotoes> datas = fBean.getFixPhotoes();
					for (ChoosedPhotoes it:fixPhotoes) {
						datasAll.add(it);
					}
					for (ChoosedPhotoes item:datas) {
						datasAll.add(item);
					}
					updateImageGroups(datasAll);
				}
				break;
			case CHOOSE_PIC:
				// Crops the picked image into addImageUri, with the result coming back at
				// CLIPPING_FLAG.
				cropImageUri(data.getData(), CLIPPING_FLAG, addImageUri);
				break;
				
			case 3:
				Serializable bean = data.getSerializableExtra("resultObject");
				if(bean != null){
					// The editor's set replaces both fBean and fixPhotoes.
					fBean = (FixPhotoes)bean;
					fixPhotoes = fBean.getFixPhotoes();
					updateImageGroups(fixPhotoes);
				}
				
				break;
				 case CLIPPING_FLAG:
					 // Wraps the cropped file as a one-photo FixPhotoes and sends it to
					 // OperatorActivity with the current count and a "fromPlus" marker. Its result
					 // comes back at FROM_ALBUM and is appended.
					 List<ChoosedPhotoes> mDatas = new ArrayList<ChoosedPhotoes>();
					 FixPhotoes fBean = new FixPhotoes();
					 ChoosedPhotoes item = new ChoosedPhotoes();
						item.setImageName(addImageName);
						item.setChocedDir(Const.ACT_CREATE_PIC_PATH);
						item.setImagePath(Const.ACT_CREATE_PIC_PATH.concat(addImageName));
						mDatas.add(item);
						fBean.setFixPhotoes(mDatas);
						Intent intent = new Intent(IssueActivity.this,OperatorActivity.class);
						int imageCount = fixPhotoes.size();
						intent.putExtra("bean", fBean);
						intent.putExtra("imageCount", imageCount);
						intent.putExtra("fromPlus", "fromPlus");
						startActivityForResult(intent, FROM_ALBUM);
				 break;
			case 5:
				String address = data.getStringExtra("resultObject");
				// A null address leaves the location as it was; otherwise it is stored in
				// pulshBean and locationStr and the icon changes.
				if(address != null){
					pulshBean.setAddress(address);
					locationStr = address;
					locIV.setImageResource(R.drawable.issue_loc_icon2);
				}
				break;
			case 6:
				String subject = data.getStringExtra("resultObject");
				// The cursor position is read before the insert, so the styled #topic# lands where
				// the cursor was.
				int index = contentET.getSelectionStart();
				Editable editable = contentET.getText();
				if(subject == null) break;
				else{
					pulshBean.setSubject(subject);
					topics.append("#".concat(subject).concat("#"));
					Spanned spanned =  Html.fromHtml("<font color='2131063'>"+ "#".concat(subject).concat("#") +"</font>");
					editable.insert(index, spanned);
					topicIV.setImageResource(R.drawable.issue_topic_icon2);
				}
				break;
			default:
				break;
			}
		}

	}
	/**
	 * 修剪图片
	 * 
	 * @param uri
	 */
	private void cropImageUri(Uri uri, int requestCode, Uri outUri) {
		// Requests a square 1:1 crop at the configured output size, written as JPEG to outUri.
		// Since return-data is false, the image arrives through that file rather than in the
		// result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", StaticIntegerFlags.Crop_outputX.flag);
		intent.putExtra("outputY", StaticIntegerFlags.Crop_outputY.flag);
		intent.putExtra("scale", true);//去黑边
		intent.putExtra("scaleUpIfNeeded", true);//去黑边
		intent.putExtra("output", outUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		startActivityForResult(intent, requestCode);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts page and duration analytics here; onPause ends them under the same page name.
		MobclickAgent.onPageStart("SplashScreen"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	    }
}
