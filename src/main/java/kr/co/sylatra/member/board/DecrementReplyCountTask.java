/*
 * Lowers the activity's reply count by one after a reply is deleted and rewrites the header's
 * tvName line as pendingComment plus the new reply label.
 */
package kr.co.sylatra.member.board;

import android.util.Log;
import android.widget.TextView;

import kr.co.sylatra.member.R;

class DecrementReplyCountTask implements Runnable {
    final BoardDetailsActivity activity;

    DecrementReplyCountTask(final BoardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Going from 1 to 0 shows "댓글 Love", because any count below 1 uses that label. A
            // count above 999 shows "999+".
            activity.replyCount = activity.replyCount - 1;
            String replyText = (new StringBuilder("댓글 ")).append(activity.replyCount).toString();
            if (activity.replyCount < 1)
                replyText = "댓글 Love";
            else
            if (activity.replyCount > 999)
                replyText = "댓글 999+";
            ((TextView)activity.youtubeContainer.findViewById(R.id.tvName)).setText((new StringBuilder(String.valueOf(activity.pendingComment))).append(replyText).toString());
        }
        catch (Exception exception) {
            Log.e("BoardDetailsActivity", "BoardProtocolType.PROTOCOL_TYPE_DELETE_BOARD_REPLY_ACK");
        }
    }
}
