/*
 * Posts the first canned reaction as a reply when its header area is clicked. The text comes from
 * getReactionText with index 1 and is written with 1 as writeReply's second argument, where a
 * typed reply uses 0.
 */
package kr.co.sylatra.member.album;

import android.view.View;

import kr.co.sylatra.member.talk.dialog.ProgressDialog2;

class ReactionClickListener01 implements View.OnClickListener {
    final AlbumInfoLoader owner;

    ReactionClickListener01(AlbumInfoLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // isLoaded stays true for 3 seconds after ReplyWaitTimer runs, so clicks in that window
        // are ignored.
        if (!owner.activity.isLoaded) {
            String message = owner.activity.replyManager.getReactionText(
                owner.activity, 1
            );
            owner.activity.writeReply(message, 1);
            owner.activity.clearReplyInput();
            owner.activity.progressDialog = new ProgressDialog2(owner.activity);
            owner.activity.progressDialog.dismissAfter(1000L);
            owner.activity.progressDialog.show();
        }
    }
}
