/*
 * Runs after a reply is written: it clears the input field, raises the activity's reply count by
 * one, and rewrites the header's tvName line from pendingComment and the new label.
 */
package kr.co.sylatra.member.board;

import android.util.Log;
import android.widget.TextView;

import kr.co.sylatra.member.R;

class IncrementReplyCountTask implements Runnable {
    final BoardDetailsActivity activity;

    IncrementReplyCountTask(final BoardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The tag is cleared along with the text, so nothing attached to the previous input
            // carries over to the next reply.
            activity.inputEditText.setTag(null);
            activity.inputEditText.setText("");
            // For example, 999 becomes 1000, which shows as "댓글 999+". A count still below 1 after
            // the increment shows "댓글 Love".
            activity.replyCount = activity.replyCount + 1;
            String replyText = (new StringBuilder("댓글 ")).append(activity.replyCount).toString();
            if (activity.replyCount < 1)
                replyText = "댓글 Love";
            else
            if (activity.replyCount > 999)
                replyText = "댓글 999+";
            ((TextView)activity.youtubeContainer.findViewById(R.id.tvName)).setText((new StringBuilder(String.valueOf(activity.pendingComment))).append(replyText).toString());
        }
        catch (Exception exception) {
            Log.e("BoardDetailsActivity", "BoardProtocolType.PROTOCOL_TYPE_WRITE_BOARD_REPLY_ACK");
        }
    }
}
