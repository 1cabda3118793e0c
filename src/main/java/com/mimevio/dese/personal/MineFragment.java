/*
 * Shows the signed-in user's profile, grids the user's own dynamics, and lets them replace the
 * background or avatar. Tapping either image records which one is changing in picType and opens
 * the photo-source picker. The cropped file later arrives in uploadPersonPic, which uploads it to
 * the OSS bucket. The main-thread handler then saves the resulting URL on the server and, once the
 * server confirms, stores it locally and redraws. The handler also receives the dynamics list that
 * updatePersonalUI requests.
 */
package com.mimevio.dese.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.aliyun.mbaas.oss.storage.OSSFile;
import com.mimevio.activity.personal.yuan.SetActivity;
import com.mimevio.bean.login.LoginBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.dese.utils.CropHelper;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.ProgressDialogUtil;
import com.mimevio.utils.UserHelper;

/**
 * 个人页签：头像、昵称、签名、背景（取自UserHelper），自己的动态（取自服务器），更换背景和头像，进入设置。
 * 选图、拍照、剪裁的结果由MainActivity处理，剪裁好的图片由它交给uploadPersonPic。
 */
public class MineFragment extends Fragment implements View.OnClickListener {

	private static final int SET_REQUEST = 0x01;// 打开设置页的请求码
	private static final String PIC_BACKGROUND = "1";// 更换背景
	private static final String PIC_AVATAR = "2";// 更换头像

	private ImageView background;
	private ImageView avatar;
	private TextView name;
	private TextView sign;
	private PersonalDynamicAdapter adapter;
	private OSSBucket bucket;

	/**
	 * Set on tap and read only when the save confirmation arrives. A second tap before that
	 * confirmation changes which local field receives the URL.
	 */
	private String picType = PIC_BACKGROUND;// 正在更换的图片
	/**
	 * Kept because the save response does not echo the URL, and it must still be stored locally
	 * once the server confirms.
	 */
	private String picUrl;// 上传后的图片地址

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Replies can arrive after the fragment has detached, and the toasts and UserHelper
			// calls need a live activity.
			Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			// A null obj means the upload failed. On success the progress dialog stays open until
			// the server's PERSONAL_UPDATE reply closes it.
			if (msg.what == StaticIntegerFlags.SCA_UploadImg.flag) {// 图片上传结果
				if (msg.obj == null) {
					ProgressDialogUtil.dismissProgressDialog();
					Toast.makeText(activity, R.string.upload_pic_faith, Toast.LENGTH_SHORT).show();
				} else {
					picUrl = (String) msg.obj;
					NetService.getInstance().updatePersonalPic(handler, UserHelper.getUserId(activity), picType, picUrl);
				}
				return;
			}
			// Every other message is a network reply carrying a ResponseBean, or null when the
			// request itself failed.
			ResponseBean data = (ResponseBean) msg.obj;
			// Closed here before the outcome checks, so it also closes on failure.
			if (msg.what == ConstURLLable.PERSONAL_UPDATE) {
				ProgressDialogUtil.dismissProgressDialog();
			}
			if (data == null) {
				Toast.makeText(activity, R.string.request_faith, Toast.LENGTH_SHORT).show();
			} else if (!"0000".equals(data.getCode())) {
				Toast.makeText(activity, data.getMsg(), Toast.LENGTH_SHORT).show();
			} else if (msg.what == ConstURLLable.ME_QUERY_MY_DYNAMIC_ID_CODE) {// 我的动态
				adapter.setDatas(data.getRecord());
			} else if (msg.what == ConstURLLable.PERSONAL_UPDATE) {// 背景或头像已保存
				if (PIC_BACKGROUND.equals(picType)) {
					UserHelper.updateUserBackground(activity, picUrl);
				} else {
					UserHelper.updateUserHeadPic(activity, picUrl);
				}
				// Also reissues the dynamics request, so a confirmed save refreshes the grid as
				// well.
				updatePersonalUI();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal_layout, container, false);
		background = (ImageView) view.findViewById(R.id.personal_background);
		avatar = (ImageView) view.findViewById(R.id.personal_avatar);
		name = (TextView) view.findViewById(R.id.personal_name);
		sign = (TextView) view.findViewById(R.id.personal_sign);
		background.setOnClickListener(this);
		avatar.setOnClickListener(this);
		view.findViewById(R.id.personal_set).setOnClickListener(this);
		GridView grid = (GridView) view.findViewById(R.id.personal_dynamics);
		adapter = new PersonalDynamicAdapter(getActivity());
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(adapter);
		// Every upload goes to this one bucket with public-read ACL, and uploadPersonPic builds
		// its URL from the bucket name and host set here.
		bucket = new OSSBucket("bpf2015");
		bucket.setBucketHostId("oss-cn-hangzhou.aliyuncs.com");
		bucket.setBucketACL(AccessControlList.PUBLIC_READ);
		updatePersonalUI();
		return view;
	}

	/**
	 * 按UserHelper中的资料刷新头像、昵称、签名和背景，并重新加载自己的动态
	 */
	public void updatePersonalUI() {
		LoginBean user = UserHelper.getLoginUserInfo(getActivity());
		name.setText(user.getUserAlias());
		sign.setText(user.getUserSign());
		PersonalDynamicAdapter.showImage(user.getUserImage(), avatar, R.drawable.mq_about);
		PersonalDynamicAdapter.showImage(user.getBackGround(), background, R.drawable.personal_bg_default);
		// Asks for page 1 only. The reply reaches the handler as ME_QUERY_MY_DYNAMIC_ID_CODE and
		// replaces the grid contents.
		NetService.getInstance().loadMyDynamics(handler, user.getUserId(), 1);
	}

	/**
	 * 上传剪裁好的图片，成功后保存为背景或头像（看用户点的是哪个）
	 *
	 * @param path 图片文件路径
	 */
	public void uploadPersonPic(String path) {
		ProgressDialogUtil.showPrograssDialog(getActivity());
		// The object key is the file name after the last '/', for example "/sdcard/crop/a.jpg"
		// gives "a.jpg". A path with no slash uses the whole path, since lastIndexOf returns -1.
		OSSFile ossFile = new OSSFile(bucket, path.substring(path.lastIndexOf('/') + 1));
		ossFile.setUploadFilePath(path, "image/jpg");
		ossFile.ResumableUploadInBackground(new SaveCallback() {

			@Override
			public void onSuccess(String key) {
				String url = "http://" + bucket.getBucketName() + "." + bucket.getBucketHostId() + "/" + key;
				// The callback may run off the main thread, so the result goes through the
				// main-looper handler.
				handler.obtainMessage(StaticIntegerFlags.SCA_UploadImg.flag, url).sendToTarget();
			}

			@Override
			public void onProgress(String key, int current, int total) {
			}

			@Override
			public void onFailure(String key, OSSException ossException) {
				// Sent without obj so the handler sees null and reports the failure.
				handler.obtainMessage(StaticIntegerFlags.SCA_UploadImg.flag).sendToTarget();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_background:
			picType = PIC_BACKGROUND;
			showPicturePicker();
			break;
		case R.id.personal_avatar:
			picType = PIC_AVATAR;
			showPicturePicker();
			break;
		case R.id.personal_set:
			// SET_REQUEST lets onActivityResult recognise this return.
			startActivityForResult(new Intent(getActivity(), SetActivity.class), SET_REQUEST);
			break;
		default:
			break;
		}
	}

	/**
	 * 选择图片来源：拍照或相册
	 */
	private void showPicturePicker() {
		new MaterialDialog.Builder(getActivity())
				.items(new String[] { getString(R.string.take_photoes), getString(R.string.choice_photoes) })
				.itemsCallback(new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
						CropHelper cropHelper = CropHelper.getInstance(getActivity());
						// Index 0 is the first item, the camera entry. Any other index opens the
						// gallery.
						if (which == 0) {
							cropHelper.takePic();
						} else {
							cropHelper.choosePic();
						}
					}
				}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 设置页返回：资料改过时刷新
		if (requestCode == SET_REQUEST && resultCode == Activity.RESULT_OK && data != null
				&& data.getBooleanExtra("ifIsUpdate", false)) {
			updatePersonalUI();
		}
	}
}
