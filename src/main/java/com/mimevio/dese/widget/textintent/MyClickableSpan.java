/*
 * A ClickableSpan that starts a fixed Intent on tap and paints a background color behind its text.
 */
package com.mimevio.dese.widget.textintent;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字：点击时用 context 启动 intent；文字背景为颜色资源 bgResId，不加下划线
 */
public class MyClickableSpan extends ClickableSpan {

	private final int bgResId;
	private final Context context;
	private final Intent intent;

	public MyClickableSpan(int bgResId, Context context, Intent intent) {
		this.bgResId = bgResId;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void onClick(View widget) {
		// If context is not an Activity, the Intent needs FLAG_ACTIVITY_NEW_TASK.
		context.startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super is not called, so the text keeps its normal color instead of the link color; only
		// the background and the underline change.
		ds.bgColor = context.getResources().getColor(bgResId);
		ds.setUnderlineText(false);
	}
}
