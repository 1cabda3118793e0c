/*
 * Builds styled text for TextView and EditText widgets. List entries are joined with a space after
 * each, and an entry paired by index with a non-null Intent becomes a clickable span. Text can
 * also go through ImageSpan with the shared faceMap to place face images, and the clickable paths
 * set LinkMovementMethod after setText.
 */
package com.mimevio.dese.widget.textintent;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomTextView {
	/**
	 * Static token-to-name table handed to every ImageSpan built here; it is filled once when the
	 * class loads.
	 */
	private static Map<String, String> faceMap = new HashMap<String, String>();
	static {
		faceMap.put("[哭]", "face_1");
		faceMap.put("[怒]", "face_2");
	}

	/**
	 * 设置可点击的text
	 */
	public static void setClickableTextView(int bgResId, Context context, TextView tv, List<String> textList,
			List<Intent> intentList) {
		if (textList == null || intentList == null) {
			return;
		}

		SpannableStringBuilder sp = new SpannableStringBuilder();
		int size = textList.size();
		for(int i = 0; i < size; i++){
			String text = textList.get(i);
			if (!TextUtils.isEmpty(text)) {
				sp.append(textList.get(i));
				// intentList is read at the same index, so it needs at least as many entries as
				// textList; a null entry leaves that text plain.
				Intent intent = intentList.get(i);
				if (intent != null) {
					int start = sp.length();
					int end = textList.get(i).length();
					// start is the length after appending, so start - end is where this text
					// began; for "ab" then "cde" the spans are 0 to 2 and 3 to 6, leaving the
					// spaces plain.
					sp.setSpan(getClickableSpan(bgResId, context, intent), start - end, start,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				sp.append(" ");
			}
		}

		tv.setText(sp);
		tv.setFocusable(true);
		// 必须设置LinkMovementMethod
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 设置可点击的text
	 */
	public static void setClickableTextView(int bgResId, Context context, TextView tv, String text, Intent intent) {
		SpannableStringBuilder sp = new SpannableStringBuilder(text);
		// The single span covers the whole text, from 0 to its length.
		sp.setSpan(getClickableSpan(bgResId, context, intent), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv.setText(sp);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 设置表情
	 */
	public static void setImgTextView(Context context, TextView tv, List<String> strings) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < strings.size(); i++) {
			result.append(strings.get(i)).append(" ");
		}
		// The joined string ends with a space before it goes through the face replacement.
		setImgTextView(context, tv, result.toString());
	}

	/**
	 * 设置表情
	 */
	public static void setImgTextView(Context context, TextView tv, String text) {
		ImageSpan spanImg = new ImageSpan(context, faceMap);
		Spanned span = spanImg.getImageSpan(text);
		tv.setText(span);
	}

	/**
	 * 设置表情
	 */
	public static void setImgTextView(Context context, EditText et, String text) {
		ImageSpan spanImg = new ImageSpan(context, faceMap);
		Spanned span = spanImg.getImageSpan(text);
		et.setText(span);
	}

	/**
	 * Each call makes a new span, so segments never share one.
	 */
	public static MyClickableSpan getClickableSpan(int bgResId, Context context, Intent intent) {
		return new MyClickableSpan(bgResId, context, intent);
	}
	public static void setCustomText(int bgResId, Context context, Boolean showImg, TextView tv, List<String> textList,
			List<Intent> intentList) {
		SpannableStringBuilder sp = new SpannableStringBuilder();
		// With no intents, every entry is appended with a space, empty ones included; with
		// intents, empty entries are skipped.
		if (intentList != null) {
			int size = textList.size();
			for(int i = 0; i < size; i++){
				String text = textList.get(i);
				if (!TextUtils.isEmpty(text)) {
					sp.append(textList.get(i));
					Intent intent = intentList.get(i);
					if (intent != null) {
						int start = sp.length();
						int end = textList.get(i).length();
						sp.setSpan(getClickableSpan(bgResId, context, intent), start - end, start,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					sp.append(" ");
				}
			}
		} else {
			for (String temp : textList) {
				sp.append(temp);
				sp.append(" ");
			}
		}

		if (showImg) {
			ImageSpan spanImg = new ImageSpan(context, faceMap);
			// ImageSpan receives the builder with its clickable spans already set.
			Spanned span = spanImg.getImageSpan(sp);
			tv.setText(span);
		} else {
			tv.setText(sp);
		}

		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

}
