/*
 * Reuses the personal-page layout to show another user's profile. It hides the settings button,
 * shows a back button, and sends two requests for the id in extra "userId" through one shared
 * handler. handleMessage tells the replies apart by msg.what. One reply fills the name, signature,
 * avatar and background; the other passes the dynamics record to the grid adapter. Each reply
 * updates only its own views.
 */
package com.mimevio.activity.personal.yuan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mimevio.bean.login.LoginBean;
import com.mimevio.bean.response.ResponseBean;
import com.mimevio.dese.R;
import com.mimevio.dese.networkutils.NetService;
import com.mimevio.dese.personal.PersonalDynamicAdapter;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.UserHelper;

/**
 * 他人主页：头像、昵称、签名、背景和动态（都取自服务器）。extra "userId"（String）是这个用户的ID。
 */
public class OtherActivity extends Activity implements Handler.Callback {

	private ImageView background;
	private ImageView avatar;
	private TextView name;
	private TextView sign;
	private PersonalDynamicAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_layout);
		background = (ImageView) findViewById(R.id.personal_background);
		avatar = (ImageView) findViewById(R.id.personal_avatar);
		name = (TextView) findViewById(R.id.personal_name);
		sign = (TextView) findViewById(R.id.personal_sign);
		findViewById(R.id.personal_set).setVisibility(View.GONE);
		View back = findViewById(R.id.personal_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GridView grid = (GridView) findViewById(R.id.personal_dynamics);
		adapter = new PersonalDynamicAdapter(this);
		grid.setAdapter(adapter);
		// The adapter is also the item click listener, so taps on grid cells are handled inside
		// PersonalDynamicAdapter.
		grid.setOnItemClickListener(adapter);

		String otherUserId = getIntent().getStringExtra("userId");
		Handler handler = new Handler(this);
		NetService.getInstance().loadOtherInfo(handler, UserHelper.getUserId(this), otherUserId);
		// Only page 1 of the dynamics is requested, and nothing in this activity asks for later
		// pages.
		NetService.getInstance().loadOtherDynamics(handler, UserHelper.getUserId(this), otherUserId, 1);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The error checks run before the msg.what branches, so a failed reply of either kind only
		// shows a toast and leaves its views as laid out.
		ResponseBean data = (ResponseBean) msg.obj;
		if (data == null) {
			Toast.makeText(this, R.string.request_faith, Toast.LENGTH_SHORT).show();
		} else if (!"0000".equals(data.getCode())) {
			Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
		} else if (msg.what == ConstURLLable.ME_QUERY_OTHER_PERSON_ID_CODE) {// 个人信息
			// The record is parsed with Gson as a LoginBean. The avatar and the background each
			// pass their own default drawable to showImage.
			LoginBean user = new Gson().fromJson(data.getRecord(), LoginBean.class);
			name.setText(user.getUserAlias());
			sign.setText(user.getUserSign());
			PersonalDynamicAdapter.showImage(user.getUserImage(), avatar, R.drawable.mq_about);
			PersonalDynamicAdapter.showImage(user.getBackGround(), background, R.drawable.personal_bg_default);
		} else if (msg.what == ConstURLLable.ME_QUERY_OTHER_DYNAMIC_ID_CODE) {// 动态
			// The raw record is passed on as it is, and the adapter does its own parsing.
			adapter.setDatas(data.getRecord());
		}
		return true;
	}
}
