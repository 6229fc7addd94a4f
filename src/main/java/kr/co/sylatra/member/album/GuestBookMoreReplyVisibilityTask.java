/*
 * Switches the header between the previous-replies button and its progress view. When showProgress
 * is false it shows the progress view, hides the button and schedules activity.showProgress(true)
 * after 300 ms. When showProgress is true it hides the progress view and shows the button only
 * when older replies remain.
 */
package kr.co.sylatra.member.album;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;

class GuestBookMoreReplyVisibilityTask implements Runnable {

    private final boolean showProgress;
    final GuestBookActivity activity;


    GuestBookMoreReplyVisibilityTask(GuestBookActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }


    @Override
    public void run() {
        try {
            if (!this.showProgress) {
                LinearLayout bg_progress = (LinearLayout)this.activity.rootView.findViewById(R.id.layout_guest_book_header_prev_reply_progress_bg);
                bg_progress.setVisibility(View.VISIBLE);

                LinearLayout bg = (LinearLayout)this.activity.rootView.findViewById(R.id.layout_guest_book_header_prev_reply_bg);
                bg.setVisibility(View.GONE);

                // Handler() binds to the calling thread's Looper, so this task must run on a
                // thread that has one, normally the UI thread.
                new Handler().postDelayed(new GuestBookMoreReplyShowTask(this), 300);
            } else {
                LinearLayout bg_progress = (LinearLayout)this.activity.rootView.findViewById(R.id.layout_guest_book_header_prev_reply_progress_bg);
                bg_progress.setVisibility(View.GONE);

                LinearLayout bg = (LinearLayout)this.activity.rootView.findViewById(R.id.layout_guest_book_header_prev_reply_bg);
                long prevReplyId = this.activity.replyManager.getMinReplyId();

                // A minimum reply id of 0 or 1 hides the button; GuestBookPrevReplyClickListener
                // makes the same test before it requests more replies.
                if (prevReplyId == 0 || prevReplyId == 1) {
                    bg.setVisibility(View.GONE);
                } else {
                    bg.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e("GuestBookActivity", "setVisibleMoreReplyButton()");
        }
    }
}
