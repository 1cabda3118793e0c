/*
 * Scans post text with a regex and puts one ClickableSpan on each match. Each span holds the
 * Activity and its own topic string. The view's movement method is switched on only when at least
 * one span was added.
 */
package com.mimevio.dese.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mimevio.dese.R;
import com.mimevio.dese.populartopics.PopularTopicActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 动态内容的显示：#话题# 高亮，点击进入话题页（PopularTopicActivity，extra "ringName" 为 "#话题#"）
 */
public class WidgetUtils {

	/**
	 * A topic is a # followed by one or more characters that are neither # nor a line break, then
	 * another #. In #a#b# only #a# matches, and ## never matches.
	 */
	private static final Pattern TOPIC = Pattern.compile("#[^#\\n]+#");

	/**
	 * 显示动态内容，并让 view 可见
	 */
	public void setTitle(final Activity activity, TextView view, String content) {
		view.setVisibility(View.VISIBLE);
		// The view is made visible even for null content, and is then cleared.
		if (content == null) {
			view.setText("");
			return;
		}
		SpannableString text = new SpannableString(content);
		Matcher matcher = TOPIC.matcher(content);
		boolean hasTopic = false;
		while (matcher.find()) {
			hasTopic = true;
			// Copied into a final local so that each span opens its own topic, hash marks
			// included.
			final String topic = matcher.group();
			text.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(activity, PopularTopicActivity.class);
					intent.putExtra("ringName", topic);
					activity.startActivity(intent);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					// Colors the topic and removes the underline that ClickableSpan draws by
					// default.
					ds.setColor(activity.getResources().getColor(R.color.widget_utils_topic));
					ds.setUnderlineText(false);
				}
			}, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		view.setText(text);
		// 只有含话题时才让文字接收点击，否则整行的点击不受影响
		view.setMovementMethod(hasTopic ? LinkMovementMethod.getInstance() : null);
	}
}
