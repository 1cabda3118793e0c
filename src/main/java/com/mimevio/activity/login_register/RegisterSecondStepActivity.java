/*
 * Collects a new user's avatar, nickname, sex and area after the phone and password step, then
 * registers and logs the user in. The avatar is picked or shot and cropped through CropHelper and
 * onActivityResult, which stores its local path in picPath. Saving uploads the cropped file to
 * OSS; the upload callback posts to the shared handler, which builds the registration bean and
 * calls uploadInfo. A successful registration triggers requestNet to log in with the same
 * credentials, and the handler's reply branch stores the returned profile and opens MainActivity.
 * Each network step reports back through the handler on the main thread, so the loading dialog
 * stays open from save until the login reply or an error.
 */
package com.mimevio.activity.login_register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.aliyun.mbaas.oss.storage.OSSFile;
import com.igexin.sdk.PushManager;
import com.mimevio.bean.area.CityBean;
import com.mimevio.bean.area.ProvinceBean;
import com.mimevio.bean.login.LoginBean;
import com.mimevio.bean.login.LoginRequestInfo;
import com.mimevio.bean.login.RegisterUserInfoBean;
import com.mimevio.bean.login.RequestVerifyBean;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.utils.CropHelper;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.dese.widget.ContainsEmojiEditText;
import com.mimevio.dese.widget.NetLoadingDialog;
import com.mimevio.provider.enginner.AreaEngine;
import com.mimevio.request.RequestFromService;
import com.mimevio.service.MQ_Service;
import com.mimevio.service.MQ_ServiceImpl;
import com.mimevio.utils.Const;
import com.mimevio.utils.UserHelper;
import com.mimevio.widget.modifyview.ChoiceAreaView;
import com.mimevio.widget.modifyview.CircularImage;
import com.braralix.codec.binary.Base64;
import com.braralix.codec.digest.DigestUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:设置个人信息
 */
public class RegisterSecondStepActivity extends Activity implements View.OnClickListener {

	/**
	 * 上篇页面传过来的手机号
	 */
	private String cellPhoneStr;
	/**
	 * 上篇页面传过来的密码
	 */
	private String pwdStr;

	/**
	 * Set in initDatas; used on a background thread by uploadInfo to submit the registration.
	 */
	private MQ_Service mService;
	private NetLoadingDialog netLoadingDialog;
	private TextView nextButton, title, sex, area, prettyBoy, beautifulGril;
	private ContainsEmojiEditText nikeName;
	private TextWatcher textWatcher;
	private View clickText, areaClick, sexClick, back, boyView, grilView;
	private CircularImage registerPersonalPic;
	private ImageView boyImageView, grilImageView;
	public OSSBucket sampleBucket;
	private ProvinceBean provinceBean;
	private CityBean cityBean;
	/**
	 * Null until a crop finishes; then the local cropped file path, replaced by the public OSS URL
	 * once the upload succeeds and before the handler builds the registration bean.
	 */
	private String picPath = null;
	private List<ProvinceBean> provinceData;
	/**
	 * Only reset here when a null login reply arrives; while true, that reply shows no failure
	 * toast.
	 */
	private boolean isTimerOut = false;
	/**
	 * Defaults to "男", which matches the boy option that initDatas highlights at start; onClick
	 * and the sex dialog both overwrite it.
	 */
	private String userSex = "男";

	/**
	 * 弱引用避免内存泄露。
	 */
	private WeakReference<Activity> mWeakReference;

	/*
	 * 统计分析
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}
	/*
	 * 统计分析
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register3_layout);
		// Held weakly so the handler can skip messages that arrive after this activity has been
		// collected.
		mWeakReference = new WeakReference<Activity>(this);
		netLoadingDialog = new NetLoadingDialog(this);
		// The bucket is configured before any click can start an upload, because uploadImages and
		// the success callback read its name and host.
		sampleBucket = new OSSBucket("bpf2015");
		sampleBucket.setBucketHostId("oss-cn-hangzhou.aliyuncs.com");
		sampleBucket.setBucketACL(AccessControlList.PUBLIC_READ);
		// initView must run first: initListener and initDatas both dereference the views it looks
		// up.
		initView();
		initListener();
		initDatas();
	}

	/**
	 * 初始化变量
	 */
	private void initDatas() {
		// Phone and password come from the previous registration step and are later copied into
		// the registration bean.
		cellPhoneStr = getIntent().getStringExtra("sCellPhone");
		pwdStr = getIntent().getStringExtra("sPWD");
		mService = new MQ_ServiceImpl();
		sex.setText("请选择性别");
		area.setText("请选择地区");
		title.setText("完善你的资料");
		nextButton.setText("保存");
		registerPersonalPic.setImageResource(R.drawable.mq_register_head);
		// The area button checks this list's size before opening the area picker, so an empty list
		// blocks area selection.
		provinceData = AreaEngine.quaryProvince(this);
		boyView.setBackgroundColor(this.getResources().getColor(R.color.green_lightmore));
		title.setTextColor(this.getResources().getColor(R.color.green_lightmore));
		grilView.setBackgroundColor(this.getResources().getColor(R.color.gray));
		boyImageView.setImageResource(R.drawable.mq_gril_selected);
		grilImageView.setImageResource(R.drawable.mq_boy_unselected);
		prettyBoy.setTextColor(this.getResources().getColor(R.color.white));
		beautifulGril.setTextColor(this.getResources().getColor(R.color.deep_gray));

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		clickText = findViewById(R.id.clickText);
		areaClick = findViewById(R.id.areaClick);
		sexClick = findViewById(R.id.sexClick);
		back = findViewById(R.id.back);
		boyView = findViewById(R.id.boyView);
		grilView = findViewById(R.id.grilView);
		boyImageView = (ImageView) findViewById(R.id.boyImageView);
		grilImageView = (ImageView) findViewById(R.id.grilImageView);
		prettyBoy = (TextView) findViewById(R.id.prettyBoy);
		beautifulGril = (TextView) findViewById(R.id.beautifulGril);
		title = (TextView) findViewById(com.example.xhs.R.id.title);
		nextButton = (TextView) findViewById(R.id.createCommunity);
		registerPersonalPic = (CircularImage) findViewById(R.id.registerPersonalPic);
		nikeName = (ContainsEmojiEditText) findViewById(R.id.nikeName);
		sex = (TextView) findViewById(R.id.sex);
		area = (TextView) findViewById(R.id.area);

		// Save stays disabled until the nickname watcher sees text.
		nextButton.setClickable(false);

	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		registerPersonalPic.setOnClickListener(this);
		areaClick.setOnClickListener(this);
		back.setOnClickListener(this);
		sexClick.setOnClickListener(this);
		clickText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		grilView.setOnClickListener(this);
		boyView.setOnClickListener(this);
		textWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text, even spaces only, enables save; onClick then trims and
				// rejects blank names.
				if (s.length() > 0) {
					nextButton.setTextColor(getResources().getColor(R.color.green_lightmore));
					nextButton.setClickable(true);
				} else {
					nextButton.setTextColor(getResources().getColor(R.color.gray));
					nextButton.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}
		};
		nikeName.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.boyView) {
			userSex = "男";
			boyView.setBackgroundColor(this.getResources().getColor(R.color.green_lightmore));
			grilView.setBackgroundColor(this.getResources().getColor(R.color.gray));
			boyImageView.setImageResource(R.drawable.mq_gril_selected);
			grilImageView.setImageResource(R.drawable.mq_boy_unselected);
			prettyBoy.setTextColor(this.getResources().getColor(R.color.white));
			beautifulGril.setTextColor(this.getResources().getColor(R.color.deep_gray));
		} else if (v.getId() == R.id.grilView) {
			userSex = "女";
			boyView.setBackgroundColor(this.getResources().getColor(R.color.gray));
			grilView.setBackgroundColor(this.getResources().getColor(R.color.green_lightmore));
			boyImageView.setImageResource(R.drawable.mq_gril_unselected);
			grilImageView.setImageResource(R.drawable.mq_boy_selected);
			prettyBoy.setTextColor(this.getResources().getColor(R.color.deep_gray));
			beautifulGril.setTextColor(this.getResources().getColor(R.color.white));
		} else if (v.getId() == R.id.createCommunity) {
			String strNikName = nikeName.getText().toString().trim();
			// Without an avatar only a non-blank nickname gets a toast; a blank nickname with no
			// avatar does nothing.
			if (picPath == null) {
				if (!"".equals(strNikName)) {
					Toast.makeText(getApplicationContext(), "请上传头像", Toast.LENGTH_SHORT).show();
				}
			} else {
				if ("".equals(strNikName)) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.filled_nikname), Toast.LENGTH_SHORT)
							.show();
				} else if (strNikName.length() < 2 || strNikName.length() > 10) {
					Toast.makeText(getApplicationContext(), "昵称不正确", Toast.LENGTH_SHORT).show();
				} else {
					// Uploads by CropHelper.photoName, the same file name the crop step used to
					// build picPath under Const.ACT_CREATE_PIC_PATH.
					uploadImages(CropHelper.photoName);
					netLoadingDialog.showLoading();
				}
			}
		} else if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.clickText) {
			if (hasSdcard()) {
				showPicturePicker(this);
			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.sdcard_tip), Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.registerPersonalPic) {
			if (hasSdcard()) {
				showPicturePicker(this);
			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.sdcard_tip), Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.sexClick) {
			// Index 0 is "女" and 1 is "男"; -1 leaves nothing preselected, and the tapped index
			// picks both the label and userSex.
			final String[] sexName = new String[] { "女", "男" };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择性别");
			builder.setSingleChoiceItems(sexName, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					sex.setText(sexName[which]);
					userSex = sexName[which];
					dialog.dismiss();
				}
			}).create().show();
		} else if (v.getId() == R.id.areaClick) {
			if (provinceData.size() == 0) {
				Toast.makeText(getApplicationContext(), "数据未加载，请稍后重试！", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = new Intent(this, ChoiceAreaView.class);
				// Request code 2 is matched in onActivityResult to read the chosen province and
				// city.
				startActivityForResult(intent, 2);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK){
			CropHelper cropHelper = CropHelper.getInstance(this);
			if (StaticIntegerFlags.CHOOSE_PIC.flag == requestCode) {
				// A gallery pick is cropped from its content URI into CropHelper.photoUri; a
				// camera shot is cropped from photoUri itself.
				cropHelper.cropImageUri(data.getData(), StaticIntegerFlags.CLIPPING_FLAG.flag, CropHelper.photoUri, this);
			} else if (StaticIntegerFlags.TAKE_PIC.flag == requestCode) {
				cropHelper.cropImageUri(CropHelper.photoUri, StaticIntegerFlags.CLIPPING_FLAG.flag);
			} else if (StaticIntegerFlags.CLIPPING_FLAG.flag == requestCode) {
				// The displayed bitmap and picPath are set only after cropping, so the save button
				// sees an avatar only once a crop has finished.
				if (null != CropHelper.photoUri) {
					picPath = Const.ACT_CREATE_PIC_PATH.concat(CropHelper.photoName);
					registerPersonalPic.setImageBitmap(BitmapFactory.decodeFile(picPath));
				}
			} else if (requestCode == 2) {
				StringBuffer areaOral = new StringBuffer();
				Serializable cityitem = data.getSerializableExtra("cityBean");
				Serializable provinceitem = data.getSerializableExtra("provinceBean");
				// Either bean may be missing; with both the label reads "Province > City", with
				// only a province it reads "Province".
				if (null != provinceitem) {
					provinceBean = (ProvinceBean) provinceitem;
					areaOral.append(provinceBean.getProvinceName());
				}
				if (null != cityitem) {
					cityBean = (CityBean) cityitem;
					areaOral.append(" > ".concat(cityBean.getCityName()));
				}
				area.setText(areaOral.toString());
			} else if (requestCode == 4) {
				Intent intent = new Intent();
				intent.putExtra("ok", "ok");
				setResult(Activity.RESULT_OK, intent);
				this.finish();
			}
		}
	}

	/**
	 * Returns true only when external storage is in the MEDIA_MOUNTED state; both avatar buttons
	 * check it before opening the picker.
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 选择图片来源：拍照或相册。
	 * 
	 * @param context
	 */
	public void showPicturePicker(Context context) {
		// Index 1 (album) is preselected. Choosing 0 starts the camera and 1 starts the gallery
		// through CropHelper, whose results come back through onActivityResult.
		new MaterialDialog.Builder(context)
				.title("图片来源")
				.items(new String[] { "拍照", "相册" })
				.itemsCallbackSingleChoice(1, new MaterialDialog.ListCallbackSingleChoice() {
					@Override
					public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
						CropHelper cropHelper = CropHelper.getInstance(RegisterSecondStepActivity.this);
						switch (which) {
						case 0:
							cropHelper.takePic2();
							break;

						case 1:
							cropHelper.choosePic();
							break;

						default:
							break;
						}
						return true; // allow selection
					}
				}).positiveText("确定").show();
	}

	/**
	 * 初始化响应的信息。
	 * 
	 * @param data
	 * @throws JSONException
	 */
	private void initResponseDatas(String data) throws JSONException {

		// getString throws JSONException for any missing key; the handler catches it, so no
		// profile is saved and MainActivity is not opened.
		JSONObject json = new JSONObject(data);
		LoginBean item = new LoginBean();
		item.setLogin(true);
		item.setUserAlias(json.getString("userAlias"));
		item.setUserId(json.getString("userId"));
		item.setUserImage(json.getString("userImage"));
		item.setUserMobile(json.getString("userMobile"));
		item.setProvince(json.getString("province"));
		item.setUserEmail(json.getString("userEmail"));
		item.setZxingImage(json.getString("zxingImage"));
		item.setUserSign(json.getString("userSign"));
		item.setBackGround(json.getString("backGround"));
		// A JSON null read with getString comes back as the text "null", which is stored as
		// birthday 0; any other value is read as a long.
		if (!"null".equals(json.getString("userBirthday"))) {
			item.setUserBirthday(json.getLong("userBirthday"));
		} else {
			item.setUserBirthday(0L);
		}
		item.setUserSex(json.getString("userSex"));
		// The profile is saved before MainActivity starts; the flags clear the existing task so
		// the registration screens are not left behind it.
		UserHelper.updateUserInfo(this, item);
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * 提交注册用户的信息。
	 */
	private void uploadInfo(final RegisterUserInfoBean userBean) {
		// Runs the registration call off the main thread; any exception leaves result null, which
		// onPostExecute reports as a failure.
		new AsyncTask<Void, Void, RequestVerifyBean>() {
			private RequestVerifyBean result;

			@Override
			protected RequestVerifyBean doInBackground(Void... params) {
				try {
					result = mService.uploadInfo(userBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected void onPostExecute(final RequestVerifyBean data) {
				super.onPostExecute(data);
				// Each failure path cancels the loading dialog; on success it stays open until the
				// login reply reaches the handler.
				if (null == data) {
					netLoadingDialog.cancel();
					Toast.makeText(getApplicationContext(),
							RegisterSecondStepActivity.this.getResources().getString(R.string.commit_register_faith), Toast.LENGTH_SHORT)
							.show();
				} else {
					String resultCode = data.getCode();
					if("0000".equals(resultCode)){
						try {
							LoginRequestInfo requestInfoBean = new LoginRequestInfo();
							// The password is Base64-encoded from its UTF-8 bytes, then the MD5
							// hex of those Base64 bytes is sent; for example "abc" becomes "YWJj",
							// and the MD5 of those four ASCII bytes is the login password.
							Base64 base64 = new Base64();
							byte[] bs = base64.encode(userBean.getPwd().getBytes("UTF-8"));
							requestInfoBean.setLoginPwd(DigestUtils.md5Hex(bs));
							// Login type "1" makes requestNet send the mobile-and-password form of
							// the login request.
							requestInfoBean.setLoginType("1");
							requestInfoBean.setPushCid(PushManager.getInstance().getClientid(RegisterSecondStepActivity.this));
							requestInfoBean.setSuccessFlag("1");
							requestInfoBean.setUserMobile(userBean.getCelephone());
							requestNet(requestInfoBean);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}else{
						netLoadingDialog.cancel();
						Toast.makeText(getApplicationContext(), data.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute();
	}

	/**
	 * 执行请求网络操作
	 * @param requestInfoBean
	 *            登录相关信息实体bean
	 */
	private void requestNet(LoginRequestInfo requestInfoBean) {
		RequestBean item = new RequestBean();
		try {
			// Type "1" sends mobile and hashed password; any other type sends uid instead; both
			// include successFlag, loginType and pushCid.
			if ("1".equals(requestInfoBean.getLoginType())) { // 普通手机登录
				JSONObject json = new JSONObject().put("successFlag", requestInfoBean.getSuccessFlag())
						.put("loginType", requestInfoBean.getLoginType())
						.put("pushCid", requestInfoBean.getPushCid())
						.put("userMobile", requestInfoBean.getUserMobile())
						.put("loginPwd", requestInfoBean.getLoginPwd());
				item.setData(json);
			} else {
				JSONObject json = new JSONObject().put("successFlag", requestInfoBean.getSuccessFlag())
						.put("loginType", requestInfoBean.getLoginType())
						.put("pushCid", requestInfoBean.getPushCid())
						.put("uid", requestInfoBean.getUid());
				item.setData(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		item.setServiceURL(Const.LOGIN_URL);
		// The handler's what == 1 branch reads this request's reply as a ResponseBean.
		RequestFromService service = new RequestFromService(handler, item, 1);
		service.execute();
	}

	/**
	 * 处理消息的handler。
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Messages that arrive after the activity has been collected are dropped without
			// touching the views.
			Activity activity = mWeakReference.get();
			if (null != activity) {
				if (msg.what == 1) {
					// The dialog is cancelled before the reply is examined, so it closes whether
					// login succeeds or fails.
					netLoadingDialog.cancel();
					ResponseBean data = (ResponseBean) msg.obj;
					if (data == null) {
						if (!isTimerOut) {
							Toast.makeText(
									RegisterSecondStepActivity.this,
									RegisterSecondStepActivity.this.getResources().getString(R.string.request_faith),
									Toast.LENGTH_SHORT).show();
						} else {
							isTimerOut = false;
						}
					} else {
						String code = data.getCode();
						// Only code "0000" leads to saving the profile and opening MainActivity;
						// any other code shows the server's message.
						if ("0000".equals(code)) {
							try {
								initResponseDatas(data.getRecord());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(RegisterSecondStepActivity.this, data.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else if (msg.what == 0) {
					// what 0 carries an error string, such as the avatar upload failure; a null
					// string changes nothing.
					String data = (String) msg.obj;
					if (null != data) {
						netLoadingDialog.cancel();
						Toast.makeText(RegisterSecondStepActivity.this, data, Toast.LENGTH_SHORT)
								.show();
					}
				} else if (msg.what == StaticIntegerFlags.SCA_UploadImg.flag) {
					String strNikName = nikeName.getText().toString().trim();
					RegisterUserInfoBean userBean = new RegisterUserInfoBean();
					userBean.setCelephone(cellPhoneStr);
					userBean.setPwd(pwdStr);
					userBean.setNikeName(strNikName);
					// The sex label ("男" or "女") is turned into the server's code by UserHelper.
					userBean.setSex(UserHelper.getUserSexCodeByName(userSex));
					userBean.setPicURL(picPath);
					uploadInfo(userBean);
				}
			}
			return false;
		}
	});

	/**
	 * 上传头像到OSS
	 * @param imageName
	 */
	public void uploadImages(final String imageName) {
		// The object key is the bare file name, and the local source is that name under
		// Const.ACT_CREATE_PIC_PATH, uploaded as image/jpg.
		final OSSFile ossFile = new OSSFile(sampleBucket, imageName);
		ossFile.setUploadFilePath(Const.ACT_CREATE_PIC_PATH + imageName, "image/jpg");
		ossFile.ResumableUploadInBackground(new SaveCallback() {

			@Override
			public void onSuccess(String key) {
				String url = sampleBucket.getBucketName() + "." + sampleBucket.getBucketHostId();
				Message msg = handler.obtainMessage();
				msg.what = StaticIntegerFlags.SCA_UploadImg.flag;
				msg.obj = "http://" + url + "/" + key;
				// picPath is written on the upload thread before the message is sent, so the
				// handler reads the new URL when it builds the bean.
				picPath = "http://" + url + "/" + key;
				handler.sendMessage(msg);
			}

			@Override
			public void onProgress(String key, int current, int total) {
			}

			@Override
			public void onFailure(String key, OSSException ossException) {
				// The callback runs on the upload thread: the handler closes the dialog and shows the toast.
				handler.obtainMessage(0, "上传头像失败，请重新上传。").sendToTarget();
			}

		});
	}
}
