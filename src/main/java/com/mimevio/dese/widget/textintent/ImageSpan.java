/*
 * Wraps faceMap (code to drawable name) and puts an image span on every occurrence of every code
 * in a text. The characters themselves stay unchanged underneath the images.
 */
package com.mimevio.dese.widget.textintent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;

import java.util.Map;

/**
 * 表情：把文字里的表情代码（例如 "[哭]"）换成图片，图片是 faceMap 中该代码对应名字的 drawable
 */
public class ImageSpan {

	private final Context context;
	private final Map<String, String> faceMap;

	public ImageSpan(Context context, Map<String, String> faceMap) {
		this.context = context;
		this.faceMap = faceMap;
	}

	/**
	 * 原文字（保留已有的 span），每处表情代码上加一个图片 span
	 */
	public Spanned getImageSpan(CharSequence text) {
		SpannableString span = new SpannableString(text);
		String str = text.toString();
		for (Map.Entry<String, String> face : faceMap.entrySet()) {
			// Resolved by name at runtime; each value in faceMap must name a drawable in this
			// package, or getDrawable fails.
			int resId = context.getResources().getIdentifier(face.getValue(), "drawable", context.getPackageName());
			int start = str.indexOf(face.getKey());
			while (start >= 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				// The span sizes the image from its bounds, so they are set to the drawable's
				// intrinsic size.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				span.setSpan(new android.text.style.ImageSpan(drawable), start, start + face.getKey().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The search resumes after the match. In [a]x[a], the code [a] gets spans at 0–3
				// and 4–7.
				start = str.indexOf(face.getKey(), start + face.getKey().length());
			}
		}
		return span;
	}
}
