/*
 * Edits a circle's name, description and tags, prefilled from the launching intent. Tags arrive as
 * a serialized CircleTag list and are shown as one space-joined line. save splits that line back
 * into a JSON array and posts it with the circle id to the update service. The reply comes back to
 * handler, which closes the screen on code "0000" and otherwise shows the server message or a
 * request-failure toast.
 */
package com.mimevio.activity.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mimevio.bean.response.RequestBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleTag;
import com.mimevio.request.RequestFromService;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.ProgressDialogUtil;
import com.mimevio.utils.UserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 修改平方的名称、宣言和标签（标签用空格分开）；保存成功后以 RESULT_OK 返回，带新的名称（"title"）
 */
public class CreateCircleFinshActivity extends Activity {

	private String circleId;
	private EditText nameEdit, descEdit, tagsEdit;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_circle_finsh_layout);
		circleId = getIntent().getStringExtra("circleId");
		nameEdit = (EditText) findViewById(R.id.create_finsh_name);
		descEdit = (EditText) findViewById(R.id.create_finsh_desc);
		tagsEdit = (EditText) findViewById(R.id.create_finsh_tags);
		nameEdit.setText(getIntent().getStringExtra("circleName"));
		descEdit.setText(getIntent().getStringExtra("circleDesc"));
		List<CircleTag> tags = (List<CircleTag>) getIntent().getSerializableExtra("lableDatas");
		StringBuilder text = new StringBuilder();
		// A missing tag list leaves the field empty, since the loop checks tags for null on each
		// pass.
		for (int i = 0; tags != null && i < tags.size(); i++) {
			text.append(i == 0 ? "" : " ").append(tags.get(i).getTagName());
		}
		tagsEdit.setText(text);
		findViewById(R.id.create_finsh_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.create_finsh_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		RequestBean requestBean = new RequestBean();
		requestBean.setServiceURL(Const.UPDATE_CIRCLE_INFO);
		requestBean.setUserId(UserHelper.getUserId(this));
		JSONArray tags = new JSONArray();
		// Splits on runs of whitespace after trimming; for example " a  b " gives [a, b]. Blank
		// input splits to one empty string, which is dropped below, so an empty array is sent.
		for (String tag : tagsEdit.getText().toString().trim().split("\\s+")) {
			if (tag.length() > 0) {
				tags.put(tag);
			}
		}
		try {
			// The circleId extra must be a decimal integer string because it is parsed here; the
			// name and description are sent untrimmed.
			requestBean.setData(new JSONObject().put("circleId", Integer.parseInt(circleId))
					.put("circleName", nameEdit.getText().toString()).put("circleDesc", descEdit.getText().toString())
					.put("circleTags", tags));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// The dialog stays up until handler receives the reply.
		ProgressDialogUtil.showPrograssDialog(this);
		new RequestFromService(handler, requestBean, ConstURLLable.CONST_FINISH_EDITOR).execute();
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == ConstURLLable.CONST_FINISH_EDITOR) {
				ProgressDialogUtil.dismissProgressDialog();
				ResponseBean responseBean = (ResponseBean) msg.obj;
				// A null response object means the request itself failed.
				if (responseBean == null) {
					Toast.makeText(CreateCircleFinshActivity.this, getString(R.string.request_faith), Toast.LENGTH_SHORT).show();
				} else if ("0000".equals(responseBean.getCode())) {
					// The returned title is the trimmed name, unlike the untrimmed name that was
					// sent.
					setResult(RESULT_OK, new Intent().putExtra("title", nameEdit.getText().toString().trim()));
					finish();
				} else {
					Toast.makeText(CreateCircleFinshActivity.this, responseBean.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}
	});
}
