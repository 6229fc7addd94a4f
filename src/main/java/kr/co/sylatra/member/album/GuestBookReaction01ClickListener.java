/*
 * Sends reaction 1 as a reply when its header button is clicked, unless a send lock is active.
 */
package kr.co.sylatra.member.album;

import android.view.View;

import kr.co.sylatra.member.talk.dialog.ProgressDialog2;

class GuestBookReaction01ClickListener implements View.OnClickListener {

    final GuestBookHeaderBuildTask task;


    GuestBookReaction01ClickListener(GuestBookHeaderBuildTask task) {
        this.task = task;
    }


    @Override
    public void onClick(View v) {
        // GuestBookReplyWaitingTask sets isSending to true and resets it to false 3000 ms later;
        // while it is true, the click is ignored.
        if (!this.task.activity.isSending) {
            String content = this.task.activity.replyManager.getReactionText(this.task.activity, 1);
            this.task.activity.writeReply(content, 1);
            this.task.activity.scrollToLatest();

            this.task.activity.progressDialog = new ProgressDialog2(this.task.activity);
            this.task.activity.progressDialog.dismissAfter(1000);
            this.task.activity.progressDialog.show();
        }
    }
}
