/*
 * Lets the user type a code and submit it to the server, then shows the server's verdict in a
 * dialog. The commit button's listener checks that the input is not empty and calls requestNet.
 * requestNet upper-cases the text, shows a progress dialog and starts a RequestFromService call
 * tagged 309. The handler receives that reply, dismisses the progress dialog and shows a network
 * error, success or server-message dialog. onCreate stores the activity in activityWeakReference
 * before any listener can fire, because the handler reads it for every reply.
 */
package com.mimevio.dese.circle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

public class SecretCircleActivity extends Activity{

	private ImageView backBtn;
	private Button commitBtn;
	private EditText editText;
	/**
	 * Holds the most recent request; each submit replaces it with a new RequestFromService.
	 */
	private RequestFromService service;

	/**
	 * 弱引用activity对象
	 */
	private WeakReference<SecretCircleActivity> activityWeakReference;

	/**
	 * Results are dropped once the activity is finishing or the weak reference is cleared, so a
	 * reply that arrives after the user has left shows no dialog.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			SecretCircleActivity activity = activityWeakReference
					.get();
			if (activity != null && !activity.isFinishing()) {

				switch (msg.what) {
				// 309 is the same tag requestNet passes to RequestFromService, so only that reply
				// reaches this branch.
				case 309:
					// Dismissed first so the progress dialog closes on every outcome, including a
					// null reply.
					ProgressDialogUtil.dismissProgressDialog();
					ResponseBean responseBean = (ResponseBean) msg.obj;
					// A null result object is treated as a network failure rather than a server
					// answer.
					if(null==responseBean){
						new MaterialDialog.Builder(
								SecretCircleActivity.this)
						.content("网络异常，请稍后重试")
						.positiveText("确定")
						.callback(new MaterialDialog.ButtonCallback() {

							@Override
							public void onPositive(
									MaterialDialog dialog) {

							}

							@Override
							public void onNegative(
									MaterialDialog dialog) {

							}
						}).show();
					}else{
						// "0000" is the success code; any other code shows the server's own
						// message text instead.
						if("0000".equals(responseBean.getCode())){
							new MaterialDialog.Builder(
									SecretCircleActivity.this)
							.content("恭喜你，加入平方。")
							.positiveText("确定")
							.callback(new MaterialDialog.ButtonCallback() {

								@Override
								public void onPositive(
										MaterialDialog dialog) {

								}

								@Override
								public void onNegative(
										MaterialDialog dialog) {

								}
							}).show();
						}else{
							new MaterialDialog.Builder(
									SecretCircleActivity.this)
							.content(responseBean.getMsg())
							.positiveText("确定")
							.callback(new MaterialDialog.ButtonCallback() {

								@Override
								public void onPositive(
										MaterialDialog dialog) {

								}

								@Override
								public void onNegative(
										MaterialDialog dialog) {

								}
							}).show();
						}
					}

					break;

				default:
					break;
				}
			}
			return false;
		}
	});

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.secretcircle_layout);
		this.activityWeakReference = new WeakReference<SecretCircleActivity>(this);
		backBtn = (ImageView) this.findViewById(R.id.set_back);
		editText = (EditText) this.findViewById(R.id.secretcircle_edit);
		commitBtn = (Button) this.findViewById(R.id.secretcircle_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SecretCircleActivity.this.finish();

			}
		});
		commitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = editText.getText().toString();
				// Only the empty string is rejected, so input of spaces only is still sent.
				if(str != null && !"".equals(str)){
					requestNet(str);
				}else{
					new MaterialDialog.Builder(
							SecretCircleActivity.this)
					.title("温馨提示")
					.content("输入内容不能为空")
					.positiveText("确定")
					.callback(new MaterialDialog.ButtonCallback() {

						@Override
						public void onPositive(
								MaterialDialog dialog) {

						}

						@Override
						public void onNegative(
								MaterialDialog dialog) {

						}
					}).show();
				}
				
			}
		});
	}
	
	private void requestNet(String num) {
		// Upper-casing means "ab12" and "AB12" are sent as the same code.
		String str = num.toUpperCase();
		ProgressDialogUtil.showPrograssDialog(this);
		RequestBean api = new RequestBean();
		api.setServiceURL(Const.CHECK_SECRETCIRCLE_CODE);
		// The user id is set on the request bean and also repeated inside the JSON payload.
		String userId = UserHelper.getUserId(this);
		api.setUserId(userId);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject().put("inviteNum", str).put("userId",
					userId);
			api.setData(jsonObject);
			// The handler passed here is what later receives the reply, under what 309.
			service = new RequestFromService(handler, api, 309);
			service.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
