/*
 * Static helpers for colored text. One wraps a whole string in a single foreground color span. The
 * other removes the text under color spans in a TextView and returns what remains.
 */
package kr.co.sylatra.member.album.agent;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

public class AlbumEmoticon {

	/**
	 * Returns null when emoticonText is null, because length() throws and the exception is caught
	 * before the builder exists.
	 */
	public static SpannableStringBuilder colorText(String emoticonText) {

		SpannableStringBuilder builderText = null;
	
		int emoticonLength;
		try {
			emoticonLength = emoticonText.length();
		
			builderText = new SpannableStringBuilder(emoticonText);
			builderText.setSpan(new ForegroundColorSpan(
					Color.parseColor("#4ea2ff")), 0, emoticonLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		} catch (Exception e) {
			Log.e("AlbumEmoticon", "setSpanOnText()");
		}

		return builderText;
	}

	/**
	 * The view's text must be a Spannable, or the cast throws ClassCastException. With no color
	 * spans, the trimmed text is returned. Example: "hi :) there" with a span over ":)" from 3 to
	 * 5 gives "hi " plus " there", that is "hi  there", untrimmed.
	 */
	public static String stripColorSpans(TextView targetView) {

		String emoticonText = targetView.getText().toString().trim();

		Spannable spanBuilder = (Spannable) targetView.getText();
		ForegroundColorSpan[] colorSpans = spanBuilder.getSpans(0,
				spanBuilder.length(), ForegroundColorSpan.class);
		for (ForegroundColorSpan span: colorSpans) {
			int spanStart = spanBuilder.getSpanStart(span);
			int spanEnd = spanBuilder.getSpanEnd(span);
			String builderText = spanBuilder.toString();
			
			String beforeText = "";
			if (spanStart > 0) {
				beforeText = builderText.substring(0, spanStart);
			}

			String afterText = "";
			if (spanEnd  < builderText.length()) {
				afterText = builderText.substring(spanEnd, builderText.length());
			}

			emoticonText = beforeText + afterText;
		}


		return emoticonText;
	}
}
