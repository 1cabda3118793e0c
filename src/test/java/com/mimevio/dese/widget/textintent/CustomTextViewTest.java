/*
 * Checks two static helpers of CustomTextView that build a TextView's text from a list of words
 * and a parallel list of intents. setClickableTextView appends each non-empty word followed by one
 * space, and puts a MyClickableSpan on each word that has an intent. setCustomText does the same
 * and also lays image spans over bracketed face codes.
 */
package com.mimevio.dese.widget.textintent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import com.mimevio.activity.personal.yuan.OtherActivity;
import com.mimevio.dese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class CustomTextViewTest {

	@Test
	public void buildsClickableAndEmojiTexts() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView tv = new TextView(activity);
		Intent first = new Intent(activity, OtherActivity.class).putExtra("userId", "101");
		// The empty word and its null intent add nothing, not even a space. That is why the text
		// is "山风 小鹿 " with single spaces.
		CustomTextView.setClickableTextView(R.color.green_lightmore, activity, tv, Arrays.asList("山风", "", "小鹿"),
				Arrays.asList(first, null, null));
		Spanned text = (Spanned) tv.getText();
		assertEquals("山风 小鹿 ", text.toString());
		MyClickableSpan[] spans = text.getSpans(0, text.length(), MyClickableSpan.class);
		// Only "山风" has an intent, so there is exactly one span, covering positions 0 to 2.
		assertEquals(1, spans.length);
		assertEquals(0, text.getSpanStart(spans[0]));
		assertEquals(2, text.getSpanEnd(spans[0]));
		// Clicking the span starts that word's intent, which carries userId "101".
		spans[0].onClick(tv);
		assertEquals("101", shadowOf(activity).getNextStartedActivity().getStringExtra("userId"));

		CustomTextView.setCustomText(R.color.green_lightmore, activity, true, tv, Arrays.asList("好[哭]", "[怒]"),
				Arrays.asList(first, first));
		text = (Spanned) tv.getText();
		// The bracket codes stay in the text and the images cover them. "好" is at 0, so "[哭]"
		// starts at 1, and "好[哭] " is five characters, so "[怒]" starts at 5.
		assertEquals("好[哭] [怒] ", text.toString());
		assertEquals(2, text.getSpans(0, text.length(), MyClickableSpan.class).length);
		android.text.style.ImageSpan[] faces = text.getSpans(0, text.length(), android.text.style.ImageSpan.class);
		assertEquals(2, faces.length);
		// The span starts are compared as a set because getSpans gives no order the test relies
		// on.
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 5)),
				new HashSet<Integer>(Arrays.asList(text.getSpanStart(faces[0]), text.getSpanStart(faces[1]))));
	}
}
