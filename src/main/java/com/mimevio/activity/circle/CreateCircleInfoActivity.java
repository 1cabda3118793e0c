/*
 * Changes a circle's logo in four steps. Tapping the logo offers camera or gallery through
 * CropHelper, and onActivityResult sends either picture to a crop. The cropped file is then
 * uploaded off the main thread, and the returned URL is saved as the circle's logo. The progress
 * dialog opens at upload and stays through the save request, closing on upload failure or on the
 * save reply. On success the screen returns the name and logo URL read from the server's record,
 * not from its own input.
 */
package com.mimevio.activity.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.dese.utils.CropHelper;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.request.RequestFromService;
import com.mimevio.service.MQ_ServiceImpl;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.ProgressDialogUtil;
import com.mimevio.utils.UserHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改平方的头像：点头像拍照或从相册选图，剪裁（1:1）后上传并保存；
 * 成功后以 RESULT_OK 返回，带平方现在的名称（"title"）和头像地址（"circleLog"）
 */
public class CreateCircleInfoActivity extends Activity {

	private String circleId;
	private ImageView logo;
	private CropHelper cropHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_circle_info_layout);
		cropHelper = CropHelper.getInstance(this);
		circleId = getIntent().getStringExtra("circleId");
		String circleLog = getIntent().getStringExtra("circleLog");
		((TextView) findViewById(R.id.create_info_name)).setText(getIntent().getStringExtra("circleName"));
		logo = (ImageView) findViewById(R.id.create_info_logo);
		// A null, empty or literal "null" URL shows the bundled default image instead of loading
		// one.
		if (circleLog == null || "".equals(circleLog) || "null".equals(circleLog)) {
			logo.setImageResource(R.drawable.mq_about);
		} else {
			ImageLoader.getInstance().displayImage(circleLog, logo);
		}
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MaterialDialog.Builder(CreateCircleInfoActivity.this).title("图片来源").items(new String[] { "拍照", "相册" })
						.itemsCallback(new MaterialDialog.ListCallback() {
							@Override
							public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
								// Item 0 is the camera, and any other item is the gallery.
								if (which == 0) {
									cropHelper.takePic();
								} else {
									cropHelper.choosePic();
								}
							}
						}).show();
			}
		});
		findViewById(R.id.create_info_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results from any step end the flow here.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == StaticIntegerFlags.TAKE_PIC.flag) {
			// A camera shot is cropped from the static CropHelper.photoUri.
			cropHelper.cropImageUri(CropHelper.photoUri, StaticIntegerFlags.CLIPPING_FLAG.flag);
		} else if (requestCode == StaticIntegerFlags.CHOOSE_PIC.flag) {
			// A gallery pick is cropped from the returned URI, with photoUri and this activity
			// also passed; data must be non-null here.
			cropHelper.cropImageUri(data.getData(), StaticIntegerFlags.CLIPPING_FLAG.flag, CropHelper.photoUri, this);
		} else if (requestCode == StaticIntegerFlags.CLIPPING_FLAG.flag) {
			// The upload path is Const.ACT_CREATE_PIC_PATH followed directly by the static
			// CropHelper.photoName, with no separator added by concat.
			upload(Const.ACT_CREATE_PIC_PATH.concat(CropHelper.photoName));
		}
	}

	/**
	 * 上传剪裁好的图片，再把地址存为平方的头像
	 */
	private void upload(final String path) {
		ProgressDialogUtil.showPrograssDialog(this);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					// Runs on the background thread; any exception, a failed upload included,
					// becomes a null URL.
					return new MQ_ServiceImpl().uploadPic(path);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String url) {
				// A null URL ends the flow, so the dialog is closed here too; otherwise it stays
				// open for saveLogo.
				if (url == null) {
					ProgressDialogUtil.dismissProgressDialog();
					Toast.makeText(CreateCircleInfoActivity.this, getString(R.string.upload_pic_faith), Toast.LENGTH_SHORT).show();
				} else {
					saveLogo(url);
				}
			}
		}.execute();
	}

	private void saveLogo(String url) {
		RequestBean requestBean = new RequestBean();
		requestBean.setServiceURL(Const.UPDATE_Q_LOGO);
		requestBean.setUserId(UserHelper.getUserId(this));
		try {
			// circleId must parse as an integer; only it and the uploaded URL are sent.
			requestBean.setData(new JSONObject().put("circleId", Integer.parseInt(circleId)).put("logoPhotoUrl", url));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		new RequestFromService(handler, requestBean, ConstURLLable.UPDATE_Q_LOGO).execute();
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == ConstURLLable.UPDATE_Q_LOGO) {
				ProgressDialogUtil.dismissProgressDialog();
				ResponseBean responseBean = (ResponseBean) msg.obj;
				// A null response object means the request failed.
				if (responseBean == null) {
					Toast.makeText(CreateCircleInfoActivity.this, getString(R.string.request_faith), Toast.LENGTH_SHORT).show();
				} else if ("0000".equals(responseBean.getCode())) {
					try {
						// The record is JSON object text; if either key is missing, the exception
						// is printed and the screen stays open with no message.
						JSONObject record = new JSONObject(responseBean.getRecord());
						Intent result = new Intent();
						result.putExtra("title", record.getString("circleName"));
						result.putExtra("circleLog", record.getString("logoPhotoUrl"));
						setResult(RESULT_OK, result);
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(CreateCircleInfoActivity.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});
}
