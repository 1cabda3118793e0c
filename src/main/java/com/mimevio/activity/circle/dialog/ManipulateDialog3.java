/*
 * Like ManipulateDialog2, text 0 and a null URL leave the dialog showing only the avatar and
 * nickname, with no request.
 */
package com.mimevio.activity.circle.dialog;

import android.content.Context;
import android.os.Handler;

import com.mimevio.dese.bean.CircleMemberDetail;

/**
 * 普通成员点其他成员：只看头像和昵称，角色不允许设置或取消管理员
 */
public class ManipulateDialog3 extends ManipulateDialog {

	public ManipulateDialog3(Context context, int themeResId, CircleMemberDetail bean, int circleId, Handler handler) {
		super(context, themeResId, bean, circleId, handler, 0, null, 0);
	}
}
