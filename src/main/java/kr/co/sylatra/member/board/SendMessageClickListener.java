/*
 * Sends the typed reply as type 0 when the send button is tapped and shows a one-second progress
 * dialog. Taps are limited to one every five seconds.
 */
package kr.co.sylatra.member.board;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import kr.co.sylatra.member.album.agent.AlbumEmoticon;
import kr.co.sylatra.member.talk.dialog.ProgressDialog2;

class SendMessageClickListener implements View.OnClickListener {
    final BoardDetailsActivity activity;

    SendMessageClickListener(final BoardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With the last send at 10,000 ms, a tap at 13,000 ms is ignored because 3,000 is less
        // than 5,000. The time is stored before the input checks, so an empty send still starts a
        // new five-second wait.
        if (SystemClock.elapsedRealtime() - activity.lastUpdateTime >= 5000L) {
            activity.lastUpdateTime = SystemClock.elapsedRealtime();
            if (activity.inputEditText != null && activity.boardInfo != null) {
                try {
                    // Takes the input text through stripColorSpans. An empty result sends nothing
                    // and shows no dialog.
                    String input = AlbumEmoticon.stripColorSpans(activity.inputEditText);
                    if (!input.equals("")) {
                        activity.sendReply(input, 0);
                        activity.progressDialog = new ProgressDialog2(activity);
                        activity.progressDialog.dismissAfter(1000L);
                        activity.progressDialog.show();
                    }
                } catch (Exception e) {
                    Log.e("BoardDetailsActivity", "mButtonSendMsg Onclick");
                }
            }
        }
    }
}
