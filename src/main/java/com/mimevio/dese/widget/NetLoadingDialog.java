/*
 * A loading dialog whose icon spins while it is visible. The message given at construction, if
 * any, fills the text line.
 */
package com.mimevio.dese.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.mimevio.dese.R;

/**
 * 网络加载中的对话框：旋转的图标和一行提示
 */
public class NetLoadingDialog extends Dialog {

	private String message;

	public NetLoadingDialog(Context context) {
		// Without a message, the text line is hidden.
		this(context, null);
	}

	public NetLoadingDialog(Context context, String message) {
		super(context, R.style.loading_dialog);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs once, on the first show, so message is applied then.
		setContentView(R.layout.progress_just_icon_layout);
		TextView text = (TextView) findViewById(R.id.dialog_text);
		if (message != null) {
			text.setText(message);
		} else {
			text.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every show, so the spin restarts whenever the dialog reappears.
		findViewById(R.id.img).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
	}

	public void showLoading() {
		show();
	}
}
