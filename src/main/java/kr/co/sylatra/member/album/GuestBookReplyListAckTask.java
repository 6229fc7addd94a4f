/*
 * Applies a received reply list: it replaces the manager's entries and hides the previous-reply
 * button when no older replies remain. It then either rebuilds the list or resets the input and
 * the view.
 */
package kr.co.sylatra.member.album;

import java.util.ArrayList;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.data.ReplyEntry;

class GuestBookReplyListAckTask implements Runnable {

    final GuestBookActivity activity;
    private final ArrayList<ReplyEntry> replyList;


    GuestBookReplyListAckTask(GuestBookActivity activity, ArrayList<ReplyEntry> replyList) {
        this.activity = activity;
        this.replyList = replyList;
    }


    @Override
    public void run() {
        // This runs first and outside the try, so getMinReplyId below reads the new entries.
        this.activity.replyManager.replaceReplyEntries(replyList);
        try {
            long prevReplyId = this.activity.replyManager.getMinReplyId();
            if (prevReplyId == 0 || prevReplyId == 1) {
                LinearLayout bg = (LinearLayout)this.activity.rootView.findViewById(R.id.layout_guest_book_header_prev_reply_bg);
                bg.setVisibility(View.GONE);
            }

            // A null adapter means the list was never set up, so refreshList handles it; otherwise
            // a pending replyId above 0 is reset to 0 before updateView.
            if (this.activity.replyAdapter == null) {
                this.activity.refreshList();
            } else {
                this.activity.resetInput();

                if (this.activity.replyId > 0) {
                    this.activity.replyId = 0;
                    this.activity.updateView();
                }
            }
        } catch (Exception e) {
            Log.e("GuestBookActivity", "PROTOCOL_TYPE_ALBUM_REPLY_LIST_ACK");
        }
    }
}
