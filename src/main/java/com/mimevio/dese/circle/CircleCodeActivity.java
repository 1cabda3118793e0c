/*
 * Asks the server for an invite code for one circle and shows it in a text view. Tapping the
 * commit button calls requestNet, which shows a progress dialog and runs a RequestFromService with
 * the circle id and user id under message code 310. The reply comes back on handler, which closes
 * the dialog. It then either writes the record's inviteNum into the text view or shows a dialog
 * with a network or server message.
 */
package com.mimevio.dese.circle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.request.RequestFromService;
import com.mimevio.utils.Const;
import com.mimevio.utils.ProgressDialogUtil;
import com.mimevio.utils.UserHelper;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 生成圈子邀请码
 */
public class CircleCodeActivity extends Activity {
	private RequestFromService service;
	private ImageView backBtn;
	private Button commitBtn;
	private TextView editText;
	private int circleId;
	/**
	 * Lets the handler check that this activity is still alive before it touches the views.
	 */
	private WeakReference<CircleCodeActivity> activityWeakReference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circlecode_layout);
		// This is assigned before any request can be sent, because the handler reads it on every
		// message.
		activityWeakReference = new WeakReference<CircleCodeActivity>(this);
		// circleId defaults to 0 when the extra is missing.
		circleId = getIntent().getIntExtra("circleId", 0);
		backBtn = (ImageView) findViewById(R.id.set_back);
		editText = (TextView) findViewById(R.id.circlecode_edit);
		commitBtn = (Button) findViewById(R.id.circlecode_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestNet();
			}
		});

	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Messages that arrive after the activity has finished or been collected are dropped.
			CircleCodeActivity activity = activityWeakReference.get();
			if (activity == null || activity.isFinishing())
				return false;
			switch (msg.what) {
			case 310:// 生成邀请码
				ProgressDialogUtil.dismissProgressDialog();
				ResponseBean responseBean = (ResponseBean) msg.obj;
				// A null reply shows a fixed network-error dialog whose button callbacks are
				// empty.
				if (responseBean == null) {
					new MaterialDialog.Builder(CircleCodeActivity.this).title("温馨提示").content("网络异常，请稍后重试")
					.positiveText("确定").callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
						}

						@Override
						public void onNegative(MaterialDialog dialog) {
						}
					}).show();
				} else if ("0000".equals(responseBean.getCode())) {
					// The record must be a JSON object with an inviteNum string. Bad JSON or a
					// missing key is caught and printed, and the text is left unchanged.
					try {
						JSONObject jsonItem = new JSONObject(responseBean.getRecord());
						editText.setText(jsonItem.getString("inviteNum"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {

					// Any other code shows the server's message in the same dialog style.
					new MaterialDialog.Builder(CircleCodeActivity.this).title("温馨提示").content(responseBean.getMsg())
					.positiveText("确定").callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
						}

						@Override
						public void onNegative(MaterialDialog dialog) {
						}
					}).show();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	private void requestNet() {
		ProgressDialogUtil.showPrograssDialog(CircleCodeActivity.this);
		RequestBean requestBean = new RequestBean();
		requestBean.setServiceURL(Const.CREATE_SECRETCIRCLE_CODE);
		String userID = UserHelper.getUserId(CircleCodeActivity.this);
		requestBean.setUserId(userID);
		try {
			JSONObject data = new JSONObject();
			data.put("circleId", circleId);
			requestBean.setData(data);
			// The code 310 passed here is the msg.what the handler switches on.
			service = new RequestFromService(handler, requestBean, 310);
			service.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
