/*
 * The layout inflates the loading layout into itself, centred, and starts the rotation in init, so
 * it is already animating when created. show restarts the spin with a freshly loaded animation.
 * dismiss clears the animation before hiding, so a gone view is not left animating.
 */
package com.mimevio.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.mimevio.dese.R;

/**
 * 页面里的加载中视图：旋转的图标和“加载中…”。放进布局时就显示，数据回来后 dismiss()。
 */
public class LoadingView extends LinearLayout {

	private View icon;

	public LoadingView(Context context) {
		super(context);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.loading_view_layout, this, true);
		icon = findViewById(R.id.loading_view_icon);
		icon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
	}

	/**
	 * 显示并转动
	 */
	public void show() {
		setVisibility(View.VISIBLE);
		icon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
	}

	/**
	 * 隐藏
	 */
	public void dismiss() {
		icon.clearAnimation();
		setVisibility(View.GONE);
	}
}
