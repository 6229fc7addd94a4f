/*
 * Scrolls the reply list to its end by switching to always-scroll transcript mode, then posts
 * GuestBookReplyListTranscriptResetTask to turn that mode off 300 ms later.
 */
package kr.co.sylatra.member.album;

import android.os.Handler;
import android.util.Log;
import android.widget.ListView;

class GuestBookReplyListScrollTask implements Runnable {

    final GuestBookActivity activity;


    GuestBookReplyListScrollTask(GuestBookActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        try {
            this.activity.replyList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            // The no-argument Handler needs a Looper on the calling thread.
            new Handler().postDelayed(new GuestBookReplyListTranscriptResetTask(this), 300);
        } catch (Exception e) {
            Log.e("GuestBookActivity", "setLastPositionOnmListViewReply()");
        }
    }

}
