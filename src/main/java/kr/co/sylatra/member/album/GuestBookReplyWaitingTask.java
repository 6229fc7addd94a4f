/*
 * Sets activity.isSending to true and schedules GuestBookReplyWaitingResetTask to clear it after
 * 3000 ms; the reaction listeners ignore clicks in the meantime.
 */
package kr.co.sylatra.member.album;

import android.os.Handler;
import android.util.Log;

/**
 * 잦은 답글 전송을 방지하기 위해 타임락을 걸어 버린다.
 */
class GuestBookReplyWaitingTask implements Runnable {

    final GuestBookActivity activity;


    GuestBookReplyWaitingTask(GuestBookActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        try {
            this.activity.isSending = true;
            // The no-argument Handler uses the calling thread's Looper, so the reset runs back on
            // that same thread.
            new Handler().postDelayed(new GuestBookReplyWaitingResetTask(this), 3000);
        } catch (Exception e) {
            Log.e("GuestBookActivity", "setWaitingTimeForReply()");
        }
    }

}
