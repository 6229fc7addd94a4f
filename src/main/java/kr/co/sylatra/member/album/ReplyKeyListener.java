/*
 * Makes a colored span in the reply input delete as one unit. When Delete goes down with the
 * cursor inside a span or at its end, that span's whole text is cut out and the input is reset to
 * the remaining text.
 */
package kr.co.sylatra.member.album;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;

class ReplyKeyListener implements View.OnKeyListener {
    final AlbumPhotoActivity activity;

    ReplyKeyListener(AlbumPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            int cursor = activity.replyInput.getSelectionStart();
            Spannable spannable = activity.replyInput.getText();
            ForegroundColorSpan[] colorSpans =
                spannable.getSpans(0, spannable.length(), ForegroundColorSpan.class);
            for (ForegroundColorSpan colorSpan : colorSpans) {
                int start = spannable.getSpanStart(colorSpan);
                int end = spannable.getSpanEnd(colorSpan);
                // Tests start < cursor <= end: with a span over 3 to 6 in "ab XYZ cd", a cursor at
                // 6 leaves "ab  cd", while a cursor at 3 changes nothing.
                if ((start < cursor) && (cursor <= end)) {
                    String originString = spannable.toString();
                    String s1 = "";
                    String s2 = "";
                    if (start > 0) s1 = originString.substring(0, start);
                    if (end < originString.length()) s2 = originString.substring(end, originString.length());
                    String newString = s1 + s2;
                    activity.replyInput.setTag(null);
                    activity.replyInput.setText(newString);
                }
            }
        }
        // Returning false leaves the event unconsumed, so the input's own key handling still runs.
        return false;
    }
}
