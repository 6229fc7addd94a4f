/*
 * Deletes a whole colored mention with one backspace: when the cursor sits inside or at the end of
 * a ForegroundColorSpan, the span's text is cut out of the input and the target tag is cleared.
 */
package kr.co.sylatra.member.album;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;

class GuestBookMentionBackspaceListener implements View.OnKeyListener {

    final GuestBookActivity activity;


    /** 생성자 */
    GuestBookMentionBackspaceListener(GuestBookActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            int cursorPos = this.activity.inputEdit.getSelectionStart();
            Spannable spannable = this.activity.inputEdit.getText();

            Object[] allForegroundSpans = spannable.getSpans(0, spannable.length(), ForegroundColorSpan.class);

            for (Object element : allForegroundSpans) {
                ForegroundColorSpan s = ((ForegroundColorSpan)element);
                int start = spannable.getSpanStart(s);
                int end = spannable.getSpanEnd(s);

                // Example: the input "To.abc hi" has a span over 0..7 and the cursor is at 7;
                // front is empty and rear is "hi", so the input becomes "hi".
                if (start < cursorPos && cursorPos <= end) {

                    String originalStr = spannable.toString();
                    String trimStrFront = "";
                    String trimStrRear = "";
                    if (start > 0) {
                        trimStrFront = originalStr.substring(0, start);
                    }
                    if (end < originalStr.length()) {
                        trimStrRear = originalStr.substring(end, originalStr.length());
                    }
                    String trimStr2 = trimStrFront + trimStrRear;

                    // The tag is cleared before setText, so the text watcher computes no target
                    // prefix for the new text.
                    this.activity.inputEdit.setTag(null);
                    this.activity.inputEdit.setText(trimStr2);
                }
            }
        }

        // Returning false leaves the key unconsumed, so the default delete handling still runs.
        return false;
    }

}
