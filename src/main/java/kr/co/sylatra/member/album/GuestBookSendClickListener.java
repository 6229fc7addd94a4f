package kr.co.sylatra.member.album;

import android.view.View;

import kr.co.sylatra.member.album.agent.AlbumEmoticon;
import kr.co.sylatra.member.talk.dialog.ProgressDialog2;

/**
 * A callback about the selected event.
 */
class GuestBookSendClickListener implements View.OnClickListener {

    final GuestBookActivity activity;


    GuestBookSendClickListener(GuestBookActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        if (this.activity.inputEdit == null || this.activity.album == null) {
            return;
        }

        // Color spans are stripped first, and an empty result sends nothing. This path passes 0 to
        // writeReply; reaction buttons pass 1.
        String replyText = AlbumEmoticon.stripColorSpans(this.activity.inputEdit);

        if (!replyText.equals("")) {
            this.activity.writeReply(replyText, 0);

            this.activity.progressDialog = new ProgressDialog2(this.activity);
            this.activity.progressDialog.dismissAfter(1000);
            this.activity.progressDialog.show();
        }
    }

}
