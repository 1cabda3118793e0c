/*
 * Screen that lets the user place either a typed text mark (flag 1) or a given label (flag 2) on a
 * picture, then returns its position. onCreate binds views, attaches listeners and reads the
 * intent extras, and a runnable posted to newView records the container size once it is laid out.
 * Dragging in onTouch moves the chosen view within that container and updates realLeft and
 * realTop, which the save click turns into fractions of the image size. Back returns "cancel";
 * save returns "ok" with the id, position and content, plus type 1 for flag 1, after checking the
 * typed text.
 */
package com.mimevio.bean.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevio.dese.R;
import com.mimevio.utils.KeyBoardUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

/**
 * 打标签和打高光  
 */
@SuppressLint("NewApi")
public class DragLableLighterActivity extends Activity implements View.OnTouchListener,
		View.OnClickListener {

	private View back;
	private View prarentView;
	private RelativeLayout newView;
	private ImageView currImage;
	private TextView title;
	private TextView nextButton;
	private TextView dragView;
	private EditText lightView;
	private static String local = "file://";
	private String imageUrl; // 原图路径
	private String content; // 打标的标文字
	private float imgX; // 图片的左位置
	private float imgY;// 图片的上位置

	private int lastX, lastY;
	private int top, left; // 实际上下左右位置
	/**
	 * Size of newView, filled in only when the runnable posted in initDatas runs; until then both
	 * are 0.
	 */
	private int screenWidth, screenHeight; // 容器的实际宽高

	/**
	 * Read from the flag extra. Any value other than 1 or 2 (the default is 0) keeps the layout's
	 * own title and views and is saved like a label.
	 */
	private int type; // 1是高光2是标签

	/**
	 * Offset of the dragged view from the image's recorded top-left corner, in pixels. The save
	 * click divides these by the image extent.
	 */
	private float realLeft, realTop; // 标记点到图片的距离的实际距离

	
	//友盟移动 分析
	
		public void onResume() {
			super.onResume();
			MobclickAgent.onPageStart("SplashScreen"); //统计页面
			 MobclickAgent.onResume(this);          //统计时长
		}
		public void onPause() {
			 super.onPause();
			MobclickAgent.onPageEnd("SplashScreen"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
			MobclickAgent.onPause(this);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.drag_lable_lighter_layout);
			init();
			initListensers();
			initDatas();
			
		}
		
		private void init() {
			currImage = (ImageView) findViewById(R.id.currImage);
			newView = (RelativeLayout) findViewById(R.id.newView);
			back = findViewById(R.id.back);
			title = (TextView) findViewById(com.example.xhs.R.id.title);
			dragView = (TextView) findViewById(R.id.dragView);
			prarentView = findViewById(R.id.prarentView);
			nextButton = (TextView) findViewById(R.id.createCommunity);
			lightView = (EditText) findViewById(R.id.lightView);

			imgX = currImage.getLeft();
			imgY = currImage.getTop();
		}
	
		private void initListensers() {
			back.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			prarentView.setOnClickListener(this);
			dragView.setOnTouchListener(this);
			lightView.setOnTouchListener(this);
			// Tapping lightView makes it focusable again and shows the keyboard. A tap on
			// prarentView clears its focusability, so this tap is the way back into editing.
			lightView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(lightView, 0);

					lightView.setFocusableInTouchMode(true);
					lightView.setFocusable(true);
					lightView.requestFocus();
				}
			});

			lightView.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Any edit, even one that empties the field, re-enables the save button. The
					// text itself is only checked when save is clicked.
					nextButton.setTextColor(getResources().getColor(R.color.green_lightmore)); // 绿色
					nextButton.setEnabled(true);
				}
			});

		}
		
	/**
	 * 初始化数据
	 */
	private void initDatas() {
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText("保存");
		nextButton.setTextColor(getResources().getColor(R.color.green_lightmore)); // 绿色
		type = getIntent().getIntExtra("flag", 0);
		content = getIntent().getStringExtra("content");
		imageUrl = getIntent().getStringExtra("bgPic");
		if (type == 1) {
			title.setText("打码");
			title.setTextColor(getResources().getColor(R.color.green_lightmore)); // 绿色
			dragView.setVisibility(View.GONE);
			lightView.setVisibility(View.VISIBLE);
			nextButton.setTextColor(getResources().getColor(R.color.green_lightmore)); // 绿色
		} else if (type == 2) {
			title.setText("标签");
			title.setTextColor(getResources().getColor(R.color.green_lightmore)); // 绿色
		}

		ImageLoader.getInstance().displayImage(local + imageUrl, currImage);
		dragView.setText(content);

		// Widths and positions are 0 before layout. They are therefore read in a posted runnable,
		// which runs after newView has been measured and placed.
		newView.post(new Runnable() {
			public void run() {
				screenWidth = newView.getWidth(); // 获取到新的容器内层实际宽高
				screenHeight = newView.getHeight();
				realTop = dragView.getTop();
				realLeft = dragView.getLeft();
			}
		});
	}

	public void onClick(View v) {
		if (v.getId() == R.id.back) {

			Intent intent = new Intent();
			intent.putExtra("resultObject", "cancel");
			setResult(RESULT_OK, intent);
			finish();
		} else if (v.getId() == R.id.createCommunity) {

			int imgRealHeight = (int) imgY + currImage.getHeight(); // boundsBottom
			int imgRealWidth = (int) imgX + currImage.getWidth(); // boundsRight

			// 时时点到图三个方向的距离
			double smallY = (double) realTop / imgRealHeight;
			// Example: realLeft 150 and an image right edge at 600 give smallX 0.25. A ratio of
			// 1/3 rounds to 0.333 after setScale(3, HALF_UP).
			double smallX = (double) realLeft / imgRealWidth;

			BigDecimal bgLeft = new BigDecimal(smallX);
			double fLeft = bgLeft.setScale(3, BigDecimal.ROUND_HALF_UP)
					.doubleValue();

			BigDecimal bgTop = new BigDecimal(smallY);
			double fTop = bgTop.setScale(3, BigDecimal.ROUND_HALF_UP)
					.doubleValue();

			Intent intent = new Intent();
			intent.putExtra("id", getIntent().getStringExtra("id"));
			intent.putExtra("resultObject", "ok");

			if (type == 1) {
				// A mark that was never moved away from the top-left corner, so both fractions
				// round to 0, is saved at 0.5 across and 0.6 down instead.
				if (fLeft == 0 && fTop == 0) {
					fLeft = 0.5;
					fTop = 0.6;
				}
				intent.putExtra("left", fLeft);
				intent.putExtra("top", fTop);
				intent.putExtra("type", 1);
				intent.putExtra("content", lightView.getText().toString());
			} else {
				intent.putExtra("left", fLeft);
				intent.putExtra("top", fTop);
				intent.putExtra("content", content);
			}

			if (type == 1) {

				// 限制输入标签为中文、字母和数字
				String tmp = lightView.getText().toString();
				// The text must be one or more ASCII letters, digits or characters from U+4E00 to
				// U+9FA5, with no spaces or punctuation. An empty string fails here and gets its
				// own message.
				if (!tmp.matches("^[a-zA-Z0-9\u4E00-\u9FA5]+$")) {
					String msg = "请至少输入两个字母或汉字";
					if (tmp == null || "".equals(tmp)) {
						msg = "打码不能为空";
					}
					new MaterialDialog.Builder(this)
							.content(msg)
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
				} else if (tmp.length() < 2 || tmp.length() > 10) {
					// Reached only when the characters are valid. A length below 2 or above 10,
					// such as "a" or an 11-character string, keeps the screen open with a dialog.
					new MaterialDialog.Builder(this)
							.content("请至少输入两个字母或汉字")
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
				} else {
					// Only valid text of 2 to 10 characters closes the screen with the result.
					// Both dialogs leave the screen open for another try.
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				setResult(RESULT_OK, intent);
				finish();
			}

		} else if (v.getId() == R.id.prarentView) {
			// Tapping the background in text-mark mode ends editing: the keyboard is hidden and
			// lightView stops taking focus until it is tapped again.
			if (type == 1) {
				if (!lightView.getText().toString().equals("")
						&& lightView.getText().toString().trim().length() != 0) {
					nextButton.setTextColor(getResources().getColor(R.color.green_lightmore)); // 绿色
				} else {
					KeyBoardUtils.toggleBoard(this);
					nextButton.setTextColor(getResources().getColor(R.color.green_lightmore)); // 绿色
				}
				// 不可编辑
				lightView.setFocusable(false);
				// 隐藏输入框的软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	@SuppressWarnings("deprecation")
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getRawX(); // 按下的坐标X
			lastY = (int) event.getRawY();// 按下的坐标Y
			break;
		case MotionEvent.ACTION_MOVE:
			int offx = (int) event.getRawX() - lastX; // 偏移量
			int offy = (int) event.getRawY() - lastY; // 偏移量
			top = v.getTop() + offy;
			left = v.getLeft() + offx;
			if (top <= 0) {
				top = 0;
			}

			if (type == 1) {
				// Clamp example: with screenHeight 1200 and a view 100 tall, a top of 1150 becomes
				// 1100, keeping the whole view inside newView.
				if (top >= screenHeight - lightView.getHeight()) {
					top = screenHeight - lightView.getHeight();
				}
				if (left >= screenWidth - lightView.getWidth()) {
					left = screenWidth - lightView.getWidth();
				}
				if (left <= 0) {
					left = 0;
				}
				v.layout(left, top, left + lightView.getWidth(),
						top + lightView.getHeight());

			} else {
				if (top >= screenHeight - dragView.getHeight()) {
					top = screenHeight - dragView.getHeight();
				}
				if (left >= screenWidth - dragView.getWidth()) {
					left = screenWidth - dragView.getWidth();
				}
				if (left <= 0) {
					left = 0;
				}
				v.layout(left, top, left + dragView.getWidth(),
						top + dragView.getHeight());
			}
			// The place is kept in the layout params too, so a later layout pass (typing into
			// lightView, the image arriving) leaves the view where it was dragged.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
			// CENTER_IN_PARENT is cleared because, while set, it overrides the margins and would
			// snap the view back to the centre on the next layout.
			params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			params.leftMargin = left;
			params.topMargin = top;
			v.setLayoutParams(params);
			// Read after layout() so the values reflect the clamped position, not the raw finger
			// position.
			realTop = (v.getTop() - imgY);
			realLeft = (v.getLeft() - imgX);
			// Updated after each move so the next move adds only the new travel, not the total
			// travel since the finger went down.
			lastX = (int) event.getRawX();// 重新记录XY坐标
			lastY = (int) event.getRawY();
			break;
		}

		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs, including the click listener on lightView.
		return false;
	}
}
