/*
 * Handles a posted reply: it clears the input and its target tag, raises the album's reply count
 * by one and rewrites the header's reply count label.
 */
package kr.co.sylatra.member.album;

import android.util.Log;
import android.widget.TextView;

import kr.co.sylatra.member.R;

class GuestBookReplyWriteAckTask implements Runnable {

    final GuestBookActivity activity;


    GuestBookReplyWriteAckTask(GuestBookActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        try {
            this.activity.inputEdit.setTag(null);
            this.activity.inputEdit.setText("");

            // The count is cast to int before the increment; for example, 99999 becomes 100000 and
            // shows "댓글 99,999+", while 4 becomes 5 and shows "댓글 5".
            int replyCount = (int) this.activity.album.getReplyCount() + 1;
            this.activity.album.setReplyCount(replyCount);

            String countText = "댓글 " + replyCount;
            if (replyCount < 1) {
                countText = "댓글 Love";
            } else if (replyCount > 99999) {
                countText = "댓글 99,999+";
            }

            TextView text = (TextView)this.activity.rootView.findViewById(R.id.textview_guest_book_header_reply_count);
            text.setText(countText);
        } catch (Exception e) {
            Log.e("GuestBookActivity", "AlbumProtocolType.PROTOCOL_TYPE_WRITE_ALBUM_REPLY_ACK");
        }
    }
}
