/*
 * Sends the trimmed feedback text to the server along with the current user's id, then waits for
 * the reply on a Handler that uses this activity as its callback. A progress dialog is shown from
 * the send click until handleMessage runs. A successful reply thanks the user and closes the
 * screen.
 */
package com.mimevio.activity.personal;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.utils.ProgressDialogUtil;
import com.mimevio.utils.UserHelper;

/**
 * 意见反馈：把填写的内容发给服务器
 */
public class FeedBackActivity extends Activity implements View.OnClickListener, Handler.Callback {

	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_feedback_layout);
		content = (EditText) findViewById(R.id.feedback_content);
		findViewById(R.id.feedback_back).setOnClickListener(this);
		findViewById(R.id.feedback_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.feedback_back) {
			finish();
			return;
		}
		// Input made only of whitespace trims to empty and is rejected before any request, so no
		// progress dialog appears for it.
		String text = content.getText().toString().trim();
		if (text.isEmpty()) {
			Toast.makeText(this, R.string.personal_feedback_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		ProgressDialogUtil.showPrograssDialog(this);
		// The Handler is created on the UI thread, so handleMessage runs there and can show toasts
		// and finish the activity.
		NetService.getInstance().sendFeedback(new Handler(this), UserHelper.getUserId(this), text);
	}

	@Override
	public boolean handleMessage(Message msg) {
		ProgressDialogUtil.dismissProgressDialog();
		ResponseBean data = (ResponseBean) msg.obj;
		// A null obj counts as a failed request. A code other than "0000" shows the server's own
		// message and keeps the typed text so the user can retry.
		if (data == null) {
			Toast.makeText(this, R.string.request_faith, Toast.LENGTH_SHORT).show();
		} else if ("0000".equals(data.getCode())) {
			Toast.makeText(this, R.string.personal_feedback_thanks, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
