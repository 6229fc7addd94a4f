/*
 * Lets one press of the delete key remove a whole colored span from the reply input. Any
 * ForegroundColorSpan that the cursor sits inside or right after is cut out of the text.
 */
package kr.co.sylatra.member.board;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;

class SpanDeleteKeyListener implements View.OnKeyListener {
    final BoardDetailsActivity activity;

    SpanDeleteKeyListener(final BoardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
        // 67 is the delete key; a colored span touched by the cursor is removed as a whole
        if (keyCode == 67 && keyevent.getAction() == 0)
        {
            int selectionStart = activity.inputEditText.getSelectionStart();
            Spannable spannable = activity.inputEditText.getText();
            // Collects every ForegroundColorSpan across the whole input.
            ForegroundColorSpan[] spans = spannable.getSpans(0, spannable.length(), ForegroundColorSpan.class);
            int count = spans.length;
            for (int i = 0; i < count; i++)
            {
                ForegroundColorSpan span = spans[i];
                int spanStart = spannable.getSpanStart(span);
                int spanEnd = spannable.getSpanEnd(span);
                // The cursor must be after the span's start and no further than its end. In
                // "ab[XYZ]c", with the span at 2 to 5, a cursor at 5 removes "XYZ" and leaves
                // "abc", while a cursor at 2 removes nothing.
                if (spanStart < selectionStart && selectionStart <= spanEnd)
                {
                    String text = spannable.toString();
                    String before = "";
                    if (spanStart > 0)
                        before = text.substring(0, spanStart);
                    String after = "";
                    if (spanEnd < text.length())
                        after = text.substring(spanEnd, text.length());
                    // The text is rebuilt as plain strings, so any spans outside the removed one
                    // are dropped too.
                    String result = (new StringBuilder(String.valueOf(before))).append(after).toString();
                    // The tag is cleared together with the text, just as after a reply is sent.
                    activity.inputEditText.setTag(null);
                    activity.inputEditText.setText(result);
                }
            }

        }
        // Returning false never consumes the key, so the EditText's normal delete handling still
        // runs afterwards.
        return false;
    }
}
