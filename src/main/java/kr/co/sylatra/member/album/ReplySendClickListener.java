/*
 * Sends the typed reply when clicked, with color spans removed by AlbumEmoticon.stripColorSpans,
 * then shows a progress dialog that dismisses itself after 1000 ms.
 */
package kr.co.sylatra.member.album;

import android.view.View;

import kr.co.sylatra.member.album.agent.AlbumEmoticon;
import kr.co.sylatra.member.talk.dialog.ProgressDialog2;

class ReplySendClickListener implements View.OnClickListener {
    final AlbumPhotoActivity activity;

    ReplySendClickListener(AlbumPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ((activity.replyInput != null) && (activity.album != null)) {
            String message = AlbumEmoticon.stripColorSpans(activity.replyInput);
            // An empty result sends nothing; the input is cleared later, by ReplyWriteAckHandler.
            if (message.equals("")) {
                return;
            }
            activity.writeReply(message, 0);
            activity.progressDialog = new ProgressDialog2(activity);
            activity.progressDialog.dismissAfter(1000L);
            activity.progressDialog.show();
        }
    }
}
