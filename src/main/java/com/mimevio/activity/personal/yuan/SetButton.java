/*
 * Settings row view that inflates set_btn into itself and shows a logo, a title and, depending on
 * the integer type attribute, an edit icon, a checkbox or a secondary text. The type is read once
 * in the constructor from the SetButton styleable, defaulting to 1, and can be changed later with
 * setType; the setters only forward to the inner views. The color setters take color resource ids
 * and resolve them, so callers pass R.color values, not ARGB ints.
 */
package com.mimevio.activity.personal.yuan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevio.dese.R;

public class SetButton extends LinearLayout {
	private Context context;
	private ImageView imgLogo,imgEdit;
	private TextView textView,dismisstv;
	/**
	 * 1 edit icon, 2 checkbox, 3 secondary text, 4 icon plus both texts with larger fonts and
	 * margins; any other value leaves the inflated layout's visibility as it is.
	 */
	private int type = 1;
	private CheckBox cb;
	@SuppressLint("Recycle")
	public SetButton(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// attachToRoot true makes this LinearLayout the parent of set_btn's views, so the
		// findViewById calls below search inside it.
		LayoutInflater.from(context).inflate(R.layout.set_btn, this, true);
		TypedArray typeArray = context.obtainStyledAttributes(attributeSet,R.styleable.SetButton);

		imgLogo = (ImageView) findViewById(R.id.set_iv_logo);
		imgEdit = (ImageView) findViewById(R.id.set_iv_edit);
		textView = (TextView) findViewById(R.id.set_tv);
		cb = (CheckBox) findViewById(R.id.set_cb_new);
		dismisstv=(TextView) findViewById(R.id.set_tv_dismiss);
		// 读取 SetButton 样式中的第一个属性（按钮类型）
		type = typeArray.getInt(R.styleable.SetButton_type, 1);
			if (type ==1) {
				imgEdit.setVisibility(View.VISIBLE);
				dismisstv.setVisibility(View.GONE);
				cb.setVisibility(View.GONE);
			}else if(type == 2){
				imgEdit.setVisibility(View.GONE);
				dismisstv.setVisibility(View.GONE);
				cb.setVisibility(View.VISIBLE);
			}else if (type == 3) {
				imgEdit.setVisibility(View.GONE);
				dismisstv.setVisibility(View.VISIBLE);
				cb.setVisibility(View.GONE);
			}else if (type == 4) {
				imgEdit.setVisibility(View.VISIBLE);
				imgEdit.setBackgroundResource(R.drawable.mq_unselect_icon);
				setBackground(R.drawable.set_item_bg_off);
				textView.setVisibility(View.VISIBLE);
				textView.setTextColor(getResources().getColor(R.color.green_lightmore)); 
				textView.setTextSize(18);
				dismisstv.setVisibility(View.VISIBLE);
				dismisstv.setTextColor(getResources().getColor(R.color.gray_c));
				dismisstv.setTextSize(15);
				cb.setVisibility(View.GONE);
				// The margins are in pixels, not dp: 5 above the secondary text and 60 above the
				// title.
				LinearLayout.LayoutParams dismissLp =(android.widget.LinearLayout.LayoutParams) dismisstv.getLayoutParams(); 
				dismissLp.topMargin = 5;
				dismisstv.setLayoutParams(dismissLp);
				LinearLayout.LayoutParams lp =(android.widget.LinearLayout.LayoutParams) textView.getLayoutParams(); 
				lp.topMargin = 60;
				textView.setLayoutParams(lp);
			}

			// Focusable in touch mode means a tap first gives the row focus; SetActivity's focus
			// listener turns that into a click.
			setClickable(true) ;
			setFocusable(true) ;
			setFocusableInTouchMode(true) ;
	}
	/**
	 * View.setBackground(Drawable), used in the type 4 branch, was added in API 16.
	 */
	@TargetApi(16)
	public void setType(int type){
		this.type = type;
		if (type ==1) {
			imgEdit.setVisibility(View.VISIBLE);
			dismisstv.setVisibility(View.GONE);
			cb.setVisibility(View.GONE);
		}else if(type == 2){
			imgEdit.setVisibility(View.GONE);
			dismisstv.setVisibility(View.GONE);
			cb.setVisibility(View.VISIBLE);
		}else if (type == 3) {
			imgEdit.setVisibility(View.GONE);
			dismisstv.setVisibility(View.VISIBLE);
			cb.setVisibility(View.GONE);
		}else if (type == 4) {
			imgEdit.setVisibility(View.VISIBLE);
			imgEdit.setBackground(getResources().getDrawable(R.drawable.set_item_bg_off));
			textView.setVisibility(View.VISIBLE);
			textView.setTextColor(getResources().getColor(R.color.green_lightmore)); 
			textView.setTextSize(18);
			dismisstv.setVisibility(View.VISIBLE);
			dismisstv.setTextColor(getResources().getColor(R.color.gray_c));
			dismisstv.setTextSize(15);
			cb.setVisibility(View.GONE);
		}
	}
	
	public void setImgLogo(int resourceID) {
		imgLogo.setImageResource(resourceID);
	}
	public void setImgEdit(int resourceID) {
		imgEdit.setImageResource(resourceID);
	}

	public void setText(String text) {
		textView.setText(text);
	}
	/**
	 * Overload taking a drawable resource id, separate from View.setBackground(Drawable).
	 */
	public void setBackground(int background) {
		setBackgroundResource(background);
	}
	public void setTextColor(int color) {
		textView.setTextColor(getResources().getColor(color));
    }
	public void setDismissTextColor(int color) {
		dismisstv.setTextColor(getResources().getColor(color));
    }
	public void setTextSize(float size) {
		textView.setTextSize(size);
	}

	public void setDismissText(String text) {
		dismisstv.setText(text);
	}
	/**
	 * Goes through setChecked, so any change listener on the checkbox fires when the state
	 * actually changes.
	 */
	public void setCheakBox(boolean cheaked) {
		cb.setChecked(cheaked);
	}

	/**
	 * Exposes the inner checkbox so callers can read it or attach listeners.
	 */
	public CheckBox getCheakBox() {
		return cb;
	}

}
