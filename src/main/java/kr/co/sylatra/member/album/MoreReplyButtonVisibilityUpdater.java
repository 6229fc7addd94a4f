/*
 * Switches the earlier-replies row of the photo header between its progress state and its button.
 * When replies are not loaded, it shows the progress row and hides the button. Then, 300 ms later,
 * it calls toggleProgress(true) through MoreReplyButtonVisibilityTask. When they are loaded, it
 * hides the progress row and shows the button only if the reply manager's smallest reply id is
 * neither 0 nor 1.
 */
package kr.co.sylatra.member.album;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;

class MoreReplyButtonVisibilityUpdater implements Runnable {
    final AlbumPhotoActivity activity;
    private final boolean replyLoaded;

    MoreReplyButtonVisibilityUpdater(AlbumPhotoActivity activity, boolean replyLoaded) {
        this.activity = activity;
        this.replyLoaded = replyLoaded;
    }

    @Override
    public void run() {
        try {
            if (!replyLoaded) {
                LinearLayout progressLayout =
                    (LinearLayout) activity.container.findViewById(R.id.layout_album_photo_header_prev_reply_progress_bg);
                progressLayout.setVisibility(View.VISIBLE);
                LinearLayout buttonLayout =
                    (LinearLayout) activity.container.findViewById(R.id.layout_album_photo_header_prev_reply_bg);
                buttonLayout.setVisibility(View.GONE);
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new MoreReplyButtonVisibilityTask(this), 300L);
            } else {
                LinearLayout progressLayout =
                    (LinearLayout) activity.container.findViewById(R.id.layout_album_photo_header_prev_reply_progress_bg);
                progressLayout.setVisibility(View.GONE);
                LinearLayout buttonLayout =
                    (LinearLayout) activity.container.findViewById(R.id.layout_album_photo_header_prev_reply_bg);
                long replyId = activity.replyManager.getMinReplyId();
                // Same 0-or-1 test that PrevReplyClickListener uses to ignore a click.
                if (replyId == 0 || replyId == 1) {
                    buttonLayout.setVisibility(View.GONE);
                } else {
                    buttonLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e("AlbumPhotoActivity", "setVisibleMoreReplyButton()");
        }
    }
}
