/*
 * Applies a reply list received from the server. It replaces the reply manager's entries, hides
 * the earlier-replies button when the smallest id is 0 or 1, and refreshes the list.
 */
package kr.co.sylatra.member.album;

import java.util.ArrayList;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.data.ReplyEntry;

class ReplyListAckHandler implements Runnable {
    final AlbumPhotoActivity activity;
    private final ArrayList<ReplyEntry> replies;

    ReplyListAckHandler(AlbumPhotoActivity activity, ArrayList<ReplyEntry> replies) {
        this.activity = activity;
        this.replies = replies;
    }

    @Override
    public void run() {
        // Comes first so getMinReplyId reads the new entries; it sits outside the try, so a
        // failure here is not caught.
        activity.replyManager.replaceReplyEntries(replies);
        try {
            long replyId = activity.replyManager.getMinReplyId();
            if (replyId == 0 || replyId == 1) {
                LinearLayout buttonLayout =
                    (LinearLayout) activity.container.findViewById(R.id.layout_album_photo_header_prev_reply_bg);
                buttonLayout.setVisibility(View.GONE);
            }
            // Without an adapter, notifyDataChanged is called instead of refreshReplies.
            if (activity.replyAdapter == null) {
                activity.notifyDataChanged();
            } else {
                activity.refreshReplies();
                // A positive replyId triggers one refreshAlbum and is reset to 0 so later acks do
                // not repeat it.
                if (activity.replyId > 0L) {
                    activity.replyId = 0L;
                    activity.refreshAlbum();
                }
            }
        } catch (Exception e) {
            Log.e("AlbumPhotoActivity", "PROTOCOL_TYPE_ALBUM_REPLY_LIST_ACK");
        }
    }
}
