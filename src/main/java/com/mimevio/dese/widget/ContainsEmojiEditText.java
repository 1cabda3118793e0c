/*
 * Installs an InputFilter that drops every UTF-16 surrogate from typed or pasted text. As a
 * result, characters outside the Basic Multilingual Plane, such as most emoji, never reach the
 * field.
 */
package com.mimevio.dese.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不接受表情符号的输入框：输入中的代理对字符（表情等）被丢掉
 */
public class ContainsEmojiEditText extends EditText {

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = new StringBuilder();
				for (int i = start; i < end; i++) {
					if (!Character.isSurrogate(source.charAt(i))) {
						kept.append(source.charAt(i));
					}
				}
				// Returning null keeps the input as typed; otherwise the kept characters replace
				// it. For example, hi plus one emoji (4 chars) becomes hi.
				return kept.length() == end - start ? null : kept;
			}
		} });
	}
}
