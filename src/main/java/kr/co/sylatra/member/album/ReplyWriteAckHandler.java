/*
 * Handles the acknowledgement of a written reply. It empties the reply input, adds one to the
 * album's reply count, and shows the new count in the header with the same Love label and 99,999+
 * cap that AlbumInfoLoader uses.
 */
package kr.co.sylatra.member.album;

import android.util.Log;
import android.widget.TextView;

import kr.co.sylatra.member.R;

class ReplyWriteAckHandler implements Runnable {
    final AlbumPhotoActivity activity;

    ReplyWriteAckHandler(AlbumPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.replyInput.setTag(null);
            activity.replyInput.setText("");
            // For example, a stored count of 99999 becomes 100000 and shows as "댓글 99,999+"; a
            // count of 0 becomes 1.
            int replyCount = (int) activity.album.getReplyCount() + 1;
            activity.album.setReplyCount(replyCount);
            String info = new StringBuilder().append("댓글 ").append(replyCount).toString();
            if (replyCount < 1) {
                info = "댓글 Love";
            } else if (replyCount > 99999) {
                info = "댓글 99,999+";
            }
            TextView replyCountView =
                (TextView) activity.container.findViewById(R.id.textview_album_photo_header_reply_count);
            replyCountView.setText(info);
        } catch (Exception e) {
            Log.e("AlbumPhotoActivity", "AlbumProtocolType.PROTOCOL_TYPE_WRITE_ALBUM_REPLY_ACK");
        }
    }
}
