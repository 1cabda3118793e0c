/*
 * Screen where the user picks the circles a new post goes to, then optionally shares it and
 * publishes it. On start it reads the intent extras (location, text, share platform, one
 * preselected circle, a list for uploaded URLs), asks the server for the user's circles and shows
 * them with that circle preselected. On confirm it either shares first (uploading the first photo
 * to get a link, then calling the share helper) or goes straight to issueContent; a message with
 * one of the share flags also leads to issueContent. issueContent uploads the static fixPhotoes
 * list to the OSS bucket one at a time, and each upload result comes back to the handler, which
 * starts the next upload. After the last photo the handler builds the publish request, and a
 * success reply restarts MainActivity in a fresh task. fixPhotoes must be filled and non-empty
 * before confirm, and imageIndex, successImages and imageNames are shared between the upload
 * callbacks and the handler.
 */
package com.mimevio.dese.issue;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.aliyun.mbaas.oss.storage.OSSFile;
import com.mimevio.adapter.dynamic.CircleHostAdapter;
import com.mimevio.bean.community.CommunityMemeberBean;
import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.bean.dynamic.LighterBean;
import com.mimevio.bean.dynamic.PublishCircleBean;
import com.mimevio.bean.photoes.ChoosedPhotoes;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.circle.CircleJoinedActivity;
import com.mimevio.dese.utils.HandlerFlag;
import com.mimevio.dese.utils.SharePlatUtils;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.dese.utils.StaticStringFlags;
import com.mimevio.dese.widget.NetLoadingDialog;
import com.mimevio.request.RequestFromService;
import com.mimevio.service.MQ_Service;
import com.mimevio.service.MQ_ServiceImpl;
import com.mimevio.utils.AppContext;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.UserHelper;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择社区
 */
public class SelCircleActivity extends Activity{
	//listView 列表
	private ListView listView;
	//选择好的圈子
	private List<PublishCircleBean> selectDatas = null;
	//圈子列表适配器
	private CircleHostAdapter hostAdapter;
	//服务类，提供向服务器请求数据方法
	private MQ_Service mService;
	//网络加载对话框
	private NetLoadingDialog netLoadingDialog;
	//分享平台工具
	private SharePlatUtils sharePlatUtils;
	//地址
	private String locationStr="";
	//应用名称
	private String appName;
	//图片路径
	private String picPath = null;
	//分享平台标记，发布内容
	private String flagStr,contentStr="";
	//传入的圈子
	private PublishCircleBean publishCircleBean = null;
	//分享平台
	private boolean checkQQ=false,checkWeiXin=false,checkSina=false;
	/**
	 * Read by the handler before it acts on any message; if the activity has been collected, every
	 * message is ignored. It is set in onCreate, so nothing may post to the handler before that.
	 */
	private WeakReference<SelCircleActivity> weakReference;
	//上传到oss图片的名称
	private ArrayList<String> imageNames;
	//当前上传图片的序号
	private int imageIndex = 0;
	/**
	 * Destination of every photo upload; its name and host id also make up the public URL sent
	 * back for each uploaded file.
	 */
	public OSSBucket sampleBucket ;
	//上传成功的图片地址
	private ArrayList<String> successImages;
	// 提供好的图片
	public static List<ChoosedPhotoes> fixPhotoes = null;
	/**
	 * Created without an explicit Looper, so it runs on the thread that builds the activity;
	 * network tasks, OSS callbacks and the share helper all report back through it.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			SelCircleActivity selCircleActivity = weakReference.get();
			if(selCircleActivity != null){
				if(msg.what == ConstURLLable.QUARY_MY_CIRCLE){
					netLoadingDialog.cancel();
					//获取自己的圈子
					ResponseBean data = (ResponseBean) msg.obj;
					if(data != null){
						// "0000" is the success code; any other code shows the server's own
						// message.
						if("0000".equals(data.getCode())){
							if(data.getRecord()!=null){
								try {
									// A record that is "[]", "[null]" or "null" counts as no
									// circles, so for example "[]" only shows the no-data toast
									// and the list stays without an adapter.
									if(data.getRecord() != null && !"[]".equals(data.getRecord())
											&& !"[null]".equals(data.getRecord())
											&& !"null".equals(data.getRecord())){
										getResposeData(data.getRecord());
									}else{
										//没有需要的数据，请继续访问
										Toast.makeText(SelCircleActivity.this, getResources().getString(R.string.respose_no_datas), Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(SelCircleActivity.this, getResources().getString(R.string.json_purse_error_tip), Toast.LENGTH_SHORT).show();
								}
							}
						}else{
							Toast.makeText(SelCircleActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}else if(msg.what == ConstURLLable.POUBLISH_DYNAMIC){
					netLoadingDialog.cancel();
					//发布图片以及内容
					ResponseBean data = (ResponseBean) msg.obj;
					if(data == null){
						Toast.makeText(SelCircleActivity.this, getResources().getString(R.string.request_faith), Toast.LENGTH_SHORT).show();
					}else{
						if("0000".equals(data.getCode())){
							//发布成功后 返回到首页
							Intent intent = new Intent(SelCircleActivity.this,MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
						}else{
							Toast.makeText(SelCircleActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}else if(msg.what == StaticIntegerFlags.SCA_UploadImg.flag){
					//上传图片操作
					String data = (String) msg.obj;
					if(data != null){
						// data is the URL built in onSuccess. successImages and imageNames are
						// appended together, so entry i of each refers to the same photo, and
						// uploadDynamic relies on that pairing.
						successImages.add(data);
						//添加图片名称
						if(fixPhotoes.get(imageIndex).getFinalName() != null){
							imageNames.add(fixPhotoes.get(imageIndex).getFinalName());
						}else{
							imageNames.add(fixPhotoes.get(imageIndex).getImageName());
						}
						
						// With three photos, the third success makes imageIndex 3, which is not
						// below 3, so the post is submitted instead of another upload.
						imageIndex++;
						if(imageIndex < fixPhotoes.size()){
							if(fixPhotoes.get(imageIndex).getFinalName() != null){
								uploadImages(fixPhotoes.get(imageIndex).getFinalName());
							}else{
								uploadImages(fixPhotoes.get(imageIndex).getImageName());
							}
							
						}else{
							//上传图片完成之后 提交需要的内容
							uploadDynamic(contentStr, UserHelper.getUserId(SelCircleActivity.this),selectDatas);
							// Only this all-success path also sets the circle-page flag below; the
							// partial-failure path sets just the fragment flag.
							AppContext.mainFragmentFlag = StaticIntegerFlags.SquareFragment;
							//表示从创建圈子页面过来
							CircleJoinedActivity.IS_RETURN_FROM_CREATE = true;
						}
					}else{
						// A message without a URL is a failed upload: the photo is skipped and
						// nothing is added to either list.
						imageIndex++;
						int tempSize = fixPhotoes.size();
						if(imageIndex < tempSize){
							if(fixPhotoes.get(imageIndex).getFinalName() != null){
								uploadImages(fixPhotoes.get(imageIndex).getFinalName());
							}else{
								uploadImages(fixPhotoes.get(imageIndex).getImageName());
							}
						}else{
							// With two photos where the first fails and the second succeeds, the
							// post is still sent with one picture; only when none succeeded is it
							// abandoned.
							if(successImages.size()>0){
								AppContext.mainFragmentFlag = StaticIntegerFlags.SquareFragment;
								uploadDynamic(contentStr, UserHelper.getUserId(SelCircleActivity.this),selectDatas);
							}else{
								netLoadingDialog.cancel();
								Toast.makeText(SelCircleActivity.this, "提交失败，稍后重试！", Toast.LENGTH_SHORT).show();
							}
							
						}
					}
				}else if(msg.what == HandlerFlag.flagWeiXin.flag){
					// The three share flags all lead to the same publish flow once the share step
					// has reported back.
					issueContent();
				}else if(msg.what == HandlerFlag.flagSina.flag){
					issueContent();
				}else if(msg.what == HandlerFlag.flagQQ.flag){
					issueContent();
				}
			}
			// Returning false lets the Handler fall through to its own handleMessage, which this
			// class does not override.
			return false;
		}
	});
	//返回键
	private View backBtn,okText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.issue_selcircle_layout);
		// Must come before any request is started, since the handler reads this reference.
		weakReference = new WeakReference<SelCircleActivity>(this);
		sharePlatUtils = new SharePlatUtils();
		mService = new MQ_ServiceImpl();
		imageNames = new ArrayList<String>();
		// Public-read access lets the plain bucket/host/key URL built in onSuccess be fetched
		// without signing.
		sampleBucket = new OSSBucket("bpf2015");
		sampleBucket.setBucketHostId("oss-cn-hangzhou.aliyuncs.com");
		sampleBucket.setBucketACL(AccessControlList.PUBLIC_READ);
		appName = getResources().getString(R.string.app_name);
		Intent intent = getIntent();
		locationStr = intent.getStringExtra(StaticStringFlags.IssueLocation.flag);
		// issueContent calls clear() on this list, so the caller must pass one.
		successImages = intent.getStringArrayListExtra(StaticStringFlags.IssueSuccessImg.flag);
		Serializable object = intent.getSerializableExtra(StaticStringFlags.PublishCircleBean.flag);
		// A circle passed in becomes the whole selection, so confirming without ticking anything
		// still posts to it; getResposeData also uses it to mark the default row.
		if(object != null){
			publishCircleBean = (PublishCircleBean)object;
			selectDatas = new ArrayList<PublishCircleBean>();
			selectDatas.add(publishCircleBean);
		}else{
			selectDatas = null;
		}
		String shareFlag = intent.getStringExtra(StaticStringFlags.IssueShareFlag.flag);
		// A missing extra gives null, which passes this test but matches no platform, so no share
		// is chosen; at most one flag is ever set.
		if(!("".equals(shareFlag))){
			if(StaticStringFlags.IssueShareWX.flag.equals(shareFlag)){
				checkWeiXin = true;
			}else if(StaticStringFlags.IssueShareQQ.flag.equals(shareFlag)){
				checkQQ = true;
			}else if(StaticStringFlags.IssueShareSina.flag.equals(shareFlag)){
				checkSina = true;
			}
		}
		
		contentStr = intent.getStringExtra(StaticStringFlags.IssueContent.flag);
		initView();
		initListener();
		initDatas();
	}
	
	private void initView(){
		backBtn = this.findViewById(R.id.iscl_back);
		okText = this.findViewById(R.id.iscl_ok);
		listView = (ListView) this.findViewById(R.id.iscl_listview);
	}
	
	private void initListener(){
		okText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The adapter's ticks replace the current selection only when at least one is
				// ticked; otherwise the preselected circle (or null) stays.
				if(hostAdapter != null && hostAdapter.getSelectHostDatas().size() != 0){
					selectDatas = hostAdapter.getSelectHostDatas();
				}
				if(selectDatas == null){
					Toast.makeText(SelCircleActivity.this, getResources().getString(R.string.no_circle_tip), Toast.LENGTH_SHORT).show();
				}else{
					netLoadingDialog.showLoading();
					// Sharing runs before publishing; the share helper's reply to the handler then
					// calls issueContent.
					if(checkWeiXin){
						shareWeiXin();
					}else if(checkSina){
						shareWeiBo();
					}else if(checkQQ){
						shareQQ();
					}else{
						issueContent();
					}
				}
			}
		});
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initDatas(){
		Activity activity =SelCircleActivity.this;
		// Climbs to the outermost parent so the dialog is attached to the top activity when this
		// one is embedded in another.
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		netLoadingDialog = new NetLoadingDialog(activity);
		netLoadingDialog.showLoading();
		loadActionCircle(UserHelper.getUserId(SelCircleActivity.this));
	}
	
	/**
	 * 获取自己的圈子
	 */
	private void loadActionCircle(String userId){
		RequestBean item = new RequestBean();
		
		try {
			// The response arrives at the handler as a QUARY_MY_CIRCLE message and is parsed by
			// getResposeData.
			item.setData(new JSONObject().put("userId", userId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		item.setServiceURL(Const.QUARY_MY_CIRCLE);
		item.setUserId(UserHelper.getUserId(SelCircleActivity.this));
		RequestFromService service = new RequestFromService(handler,item,ConstURLLable.QUARY_MY_CIRCLE);
		service.execute();
	}
	
	/**
	 * 获得自己的圈子之后
	 * @param data
	 * @throws JSONException
	 */
	private void getResposeData(String data) throws JSONException{
		List<PublishCircleBean> datas = new ArrayList<PublishCircleBean>();
		if(!TextUtils.isEmpty(data)){
			JSONArray jsonArray = new JSONArray(data);
			int j = jsonArray.length();
			if(j > 0){
				for(int i=0;i<j;i++){
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					PublishCircleBean circleBean = new PublishCircleBean();
					// getString throws JSONException when a key is missing; the handler catches it
					// and shows the parse-error toast.
					circleBean.setCircleName(jsonItem.getString("circleName"));
					circleBean.setId(jsonItem.getString("id"));
					circleBean.setLogoPhotoId(jsonItem.getString("logoPhotoId"));
					circleBean.setLogoPhotoUrl(jsonItem.getString("logoPhotoUrl"));
					circleBean.setSelect(false);
					datas.add(circleBean);
				}
			}
		}
		netLoadingDialog.cancel();
		hostAdapter = new CircleHostAdapter(SelCircleActivity.this,datas);
		if(selectDatas!=null){
			int i=0;
			// Linear search for the passed-in circle's id; if the user no longer has that circle,
			// i reaches datas.size() and nothing is preselected.
			while(i<datas.size() && !(datas.get(i).getId().equals(publishCircleBean.getId()))){
				i++;
			}
			if(i < datas.size()){
				hostAdapter.addDefaultSelected(datas.get(i).getId());
			}
		}
		listView.setAdapter(hostAdapter	);
	}
	
	/********************* 发表动态*********************************/
	/**
	 * 提交内容  (首先上传图片)
	 */
	private void issueContent(){
		// Resets the progress state so a retry starts again from the first photo with empty result
		// lists.
		imageIndex = 0;
		successImages.clear();
		imageNames.clear();
		Activity activity =SelCircleActivity.this;
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		// The old dialog is closed before a new one is made, so only one is showing.
		netLoadingDialog.cancel();
		netLoadingDialog = new NetLoadingDialog(activity);
		netLoadingDialog.showLoading();
		//上传一张图片
		if(fixPhotoes.get(imageIndex).getFinalName() != null){
			uploadImages(fixPhotoes.get(imageIndex).getFinalName());
		}else{
			uploadImages(fixPhotoes.get(imageIndex).getImageName());
		}
	}
	
	/**
	 *上传图片  
	 */
	public void uploadImages(String imageName){
		// The file is the photo being uploaded (imageIndex): its edited file if it has one, else the original.
		ChoosedPhotoes photo = fixPhotoes.get(imageIndex);
		// imageName is the object key in the bucket; the local file to send is chosen from the
		// photo at imageIndex.
		OSSFile ossFile = new OSSFile(sampleBucket,imageName);
		ossFile.setUploadFilePath(photo.getFinalName() != null ? photo.getFinalPathAndName() : photo.getImagePath(),"image/jpg");
		ossFile.ResumableUploadInBackground(new SaveCallback() {
			@Override
			public void onSuccess(String key) {
				String url = sampleBucket.getBucketName() + "."
						+ sampleBucket.getBucketHostId();
				Message msg = handler.obtainMessage();
				msg.what = StaticIntegerFlags.SCA_UploadImg.flag;
				msg.obj = "http://" + url + "/" + key;
				handler.sendMessage(msg);
			}

			@Override
			public void onProgress(String s, int i, int i1) {
			}

			@Override
			public void onFailure(String s, OSSException e) {
				// Runs on the upload thread: the toast is shown on the main thread, and a message
				// without a URL lets the handler go on without this photo.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(SelCircleActivity.this, "上传图片失败，请重新上传。", Toast.LENGTH_SHORT).show();
					}
				});
				// An empty message has a null obj, which sends the handler into its
				// skip-this-photo branch.
				handler.sendEmptyMessage(StaticIntegerFlags.SCA_UploadImg.flag);
			}
		});
	}
	
	/**
	 * 发送动态内容
	 * @param content    标题内容
	 * @param userId     当前用户ID
	 */
	private void uploadDynamic(String content,String userId,List<PublishCircleBean> selectDatas){
		RequestBean item = new RequestBean();
		try {
			JSONArray photoArray = new JSONArray();
			JSONArray idsArray = null;
			JSONArray circlesAndMemebersArray = new JSONArray();
			JSONArray memebersArray = null;
			JSONObject lightJson = new JSONObject();
			JSONArray tagsArray = new JSONArray();
			// The highlight and the tags are taken only from the first photo, whatever the number
			// of photos.
			LighterBean lighters = fixPhotoes.get(0).getLighters();
			List<DynamicLableBean> lables  = fixPhotoes.get(0).getLables();
			if(lighters != null){
				lightJson.put("highlight", lighters.getName());
				lightJson.put("locationX", lighters.getLeft());
				lightJson.put("locationY", lighters.getTop());
				lightJson.put("codeContent", lighters.getDamaString());
				lightJson.put("highlightResult", lighters.getDamaName());
			}
			if(lables != null){
				for(DynamicLableBean db : lables){
					JSONObject dbJson = new JSONObject();
					dbJson.put("tagId", db.getId());
					dbJson.put("tagName", db.getName());
					dbJson.put("locationX", db.getLeft());
					dbJson.put("locationY", db.getTop());
					tagsArray.put(dbJson);
				}
			}
			
			//把所有的图片放到动态内
			if(successImages.size()>0){
				// photoIndex is 1-based, so two uploaded photos get indexes 1 and 2.
				for(int i=0;i<successImages.size();i++){
					photoArray.put(new JSONObject()
						.put("photoUrl", successImages.get(i))
						.put("photoName", imageNames.get(i))
						.put("photoIndex", i+1));
				}
			}
			//把圈子和圈子成员 都放到属性内  同步动态的时候使用
			if(selectDatas!=null){
				List<CommunityMemeberBean> selectMemeberDatasBeans = null;
				for(PublishCircleBean pcBean : selectDatas){
					selectMemeberDatasBeans = null;
					memebersArray = null;
					if(pcBean.getMemeberBean() != null){
						selectMemeberDatasBeans = pcBean.getMemeberBean().getSelectMemeberDatas();
					}
					if(selectMemeberDatasBeans != null){
						memebersArray = new JSONArray();
						for(CommunityMemeberBean bean : selectMemeberDatasBeans){
							// Member ids are sent as integers, so each getMemberId must be a
							// decimal number or the broad catch below ends building the body.
							memebersArray.put(Integer.parseInt(bean.getMemberId()));
						}
					}
					// "1" marks the host circle and "0" any other; toUserIds is null when no
					// members were picked for that circle.
					if(pcBean.isHostCircle()){
						circlesAndMemebersArray.put(
								new JSONObject().put("circleId", pcBean.getId())
								.put("toUserIds", memebersArray)
								.put("mainCircleFlag", "1"));
					}else{
						circlesAndMemebersArray.put(
								new JSONObject().put("circleId", pcBean.getId())
								.put("toUserIds", memebersArray)
								.put("mainCircleFlag", "0"));
					}
				}
			}
			String tmpLocation = locationStr;
			// The placeholder text means no place was chosen, so an empty location is sent.
			if("选择地点".equals(tmpLocation)){
				tmpLocation = "";
			}
			content = content == null ? "":content;
			// syncCircles is put twice; JSONObject.put replaces the earlier value, so the circles
			// array is what gets sent.
			item.setData(new JSONObject().put("content", content)
											.put("publishUserId", userId)
											.put("highlight", lightJson)
											.put("tags", tagsArray)
											.put("location", tmpLocation)
											.put("pictures", photoArray)
											.put("syncCircles", idsArray)
											.put("syncCircles", circlesAndMemebersArray));  
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The endpoint depends on the app-wide issue mode (tag or highlight); either reply is
		// handled as POUBLISH_DYNAMIC.
		if(MainActivity.ISSUE_FLAG == StaticIntegerFlags.ISSUE_TAG.flag){
			item.setServiceURL(Const.POUBLISH_DYNAMIC);
		}else if(MainActivity.ISSUE_FLAG == StaticIntegerFlags.ISSUE_LIGHTER.flag){
			item.setServiceURL(Const.POUBLISH_DYNAMIC_LIGHT);
		}
		item.setUserId(UserHelper.getUserId(SelCircleActivity.this));
		RequestFromService tempFromService = new RequestFromService(handler,item,ConstURLLable.POUBLISH_DYNAMIC);
		tempFromService.execute();
	}
	
	/*************                         分享                     ****************/
	/**
	 * 微信平台进行分享
	 */
	private void shareWeiXin(){
		flagStr = "wx";
		// picPath is kept after the first upload, so a later share reuses the link instead of
		// uploading again.
		if(picPath == null){
			if(fixPhotoes.get(0).getFinalPathAndName() == null){
				uploadPersonPic(fixPhotoes.get(0).getImagePath());
			}else{
				uploadPersonPic(fixPhotoes.get(0).getFinalPathAndName());
			}
		}else{
			// An empty text is replaced by a default caption that includes the app name.
			if("".equals(contentStr)){
				sharePlatUtils.directWXShare(SelCircleActivity.this, handler, "分享图片", "来自"+appName+"的分享", picPath, null);
			}else{
				sharePlatUtils.directWXShare(SelCircleActivity.this, handler, "分享图片", contentStr, picPath, null);
			}
		}
	}
	/**
	 * QQ空间平台进行分享
	 */
	private void shareQQ(){
		flagStr ="qzone";
		if(picPath == null){
			if(fixPhotoes.get(0).getFinalPathAndName() == null){
				uploadPersonPic(fixPhotoes.get(0).getImagePath());
			}else{
				uploadPersonPic(fixPhotoes.get(0).getFinalPathAndName());
			}
		}else{
			if("".equals(contentStr)){
				sharePlatUtils.directQZoneShare(SelCircleActivity.this, handler, "分享图片", "来自"+appName+"的分享", picPath, null);
			}else{
				sharePlatUtils.directQZoneShare(SelCircleActivity.this, handler, "分享图片", contentStr, picPath, null);
			}
		}
	}
	/**
	 * 新浪平台进行分享
	 */
	private void shareWeiBo(){
		flagStr ="weibo";
		if(picPath == null){
			if(fixPhotoes.get(0).getFinalPathAndName() == null){
				uploadPersonPic(fixPhotoes.get(0).getImagePath());
			}else{
				uploadPersonPic(fixPhotoes.get(0).getFinalPathAndName());
			}
		}else{
			if("".equals(contentStr)){
				sharePlatUtils.directWeiBoShare(SelCircleActivity.this, handler, "分享图片", "来自"+appName+"的分享", picPath, null);
			}else{
				sharePlatUtils.directWeiBoShare(SelCircleActivity.this, handler, "分享图片", contentStr, picPath, null);
			}
		}
	}
	
	/**
	 * 把图片上传到服务器
	 */
	private void uploadPersonPic(final String photoURL){
		// Any exception in the upload leaves result null, and onPostExecute turns null into the
		// failure toast without sharing.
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
				netLoadingDialog.showLoading();
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				netLoadingDialog.cancel();
				if(result == null){
					Toast.makeText(SelCircleActivity.this, getResources().getString(R.string.upload_pic_faith), Toast.LENGTH_SHORT).show();
				}else{
					picPath = result;
					// flagStr, set by the share method that started this upload, picks the
					// platform; only the WeChat call also gets the local photo path.
					if("qzone".equals(flagStr)){
						if("".equals(contentStr)){
							sharePlatUtils.directQZoneShare(SelCircleActivity.this, handler, "分享图片", "来自"+appName+"的分享", picPath, null);
						}else{
							sharePlatUtils.directQZoneShare(SelCircleActivity.this, handler, "分享图片", contentStr, picPath, null);
						}
					}else if("weibo".equals(flagStr)){
						if("".equals(contentStr)){
							sharePlatUtils.directWeiBoShare(SelCircleActivity.this, handler, "分享图片", "来自"+appName+"的分享", picPath, null);
						}else{
							sharePlatUtils.directWeiBoShare(SelCircleActivity.this, handler, "分享图片", contentStr, picPath, null);
						}
					}else if("wx".equals(flagStr)){
						if("".equals(contentStr)){
							sharePlatUtils.directWXShare(SelCircleActivity.this, handler, "分享图片", "来自"+appName+"的分享",picPath, photoURL);
						}else{
							sharePlatUtils.directWXShare(SelCircleActivity.this, handler, "分享图片", contentStr, picPath, photoURL);
						}
					}
				}
			};
		}.execute();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = ((AppContext)this.getApplication()).getmController().getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
		   ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
