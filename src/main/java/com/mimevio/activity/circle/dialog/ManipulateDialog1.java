/*
 * A member dialog whose single action cancels admin rights, reusing ManipulateDialog's layout and
 * request path with its own string, service URL and message code.
 */
package com.mimevio.activity.circle.dialog;

import android.content.Context;
import android.os.Handler;

import com.mimevio.dese.R;
import com.mimevio.dese.bean.CircleMemberDetail;
import com.mimevio.utils.Const;
import com.mimevio.utils.ConstURLLable;

/**
 * 圈主点管理员：“取消管理员”，应答为消息305
 */
public class ManipulateDialog1 extends ManipulateDialog {

	public ManipulateDialog1(Context context, int themeResId, CircleMemberDetail bean, int circleId, Handler handler) {
		super(context, themeResId, bean, circleId, handler, R.string.circle_cancel_admin, Const.Q_MEMEBER_CANCEL,
				ConstURLLable.Q_MEMEBER_CANCEL);
	}
}
