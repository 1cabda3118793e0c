/*
 * Shows a member's avatar and nickname with an optional action button. The public constructor
 * wires the set-admin action, while subclasses pass their own text, service URL and message code
 * through the protected constructor. Tapping the action closes the dialog and posts the circle id
 * and member id to that URL. The reply goes to the caller's handler under the given message code.
 */
package com.mimevio.activity.circle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimevio.bean.response.RequestBean;
import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleMemberDetail;
import com.mimevio.request.RequestFromService;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;
import com.mimevio.utils.UserHelper;
import com.mimevio.widget.modifyview.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈主点普通成员：头像、昵称，“设为管理员”。服务器的应答（消息304）交给成员列表的Handler。
 * 子类按看者的角色换掉操作（ManipulateDialog1 取消管理员）或不给操作（ManipulateDialog2、ManipulateDialog3）。
 */
public class ManipulateDialog extends Dialog {

	private final CircleMemberDetail bean;
	private final int circleId;
	/**
	 * Owned by the caller; this dialog only passes it to requests and never reads the replies.
	 */
	private final Handler handler;
	/** 操作的文字、地址和应答的消息码；文字为0时没有操作 */
	private final int actionText;
	private final String actionUrl;
	private final int actionWhat;

	public ManipulateDialog(Context context, int themeResId, CircleMemberDetail bean, int circleId, Handler handler) {
		this(context, themeResId, bean, circleId, handler, R.string.circle_set_admin, Const.Q_MEMEBER_SET,
				ConstURLLable.Q_MEMEBER_SET);
	}

	protected ManipulateDialog(Context context, int themeResId, CircleMemberDetail bean, int circleId, Handler handler,
			int actionText, String actionUrl, int actionWhat) {
		super(context, themeResId);
		this.bean = bean;
		this.circleId = circleId;
		this.handler = handler;
		this.actionText = actionText;
		this.actionUrl = actionUrl;
		this.actionWhat = actionWhat;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manipulate_dialog_layout);
		CircularImage pic = (CircularImage) findViewById(R.id.mani_pic);
		String imageUrl = bean.getImageUrl();
		// A null, empty or literal "null" image URL shows the default drawable.
		if (imageUrl == null || "".equals(imageUrl) || "null".equals(imageUrl)) {
			pic.setImageResource(R.drawable.mq_about);
		} else {
			ImageLoader.getInstance().displayImage(imageUrl, pic);
		}
		((TextView) findViewById(R.id.mani_name)).setText(bean.getNickname());
		// With text 0 the button's visibility and listener are left untouched, so request never
		// runs and a null URL is never used.
		if (actionText != 0) {
			Button action = (Button) findViewById(R.id.mani_action);
			action.setVisibility(View.VISIBLE);
			action.setText(actionText);
			action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses before sending, so the dialog is gone whether or not the request
					// goes out.
					dismiss();
					request();
				}
			});
		}
		findViewById(R.id.mani_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void request() {
		RequestBean requestBean = new RequestBean();
		requestBean.setServiceURL(actionUrl);
		requestBean.setUserId(UserHelper.getUserId(getContext()));
		try {
			// The request is built and started inside the try, so a JSONException sends nothing.
			requestBean.setData(new JSONObject().put("circleId", circleId).put("memberId", bean.getMemberId()));
			new RequestFromService(handler, requestBean, actionWhat).execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
