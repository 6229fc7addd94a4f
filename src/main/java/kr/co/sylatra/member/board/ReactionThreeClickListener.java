/*
 * Sends reaction 3 as a reply when its header button is tapped, counts it as an added reply, and
 * shows a progress dialog that dismisses itself after one second.
 */
package kr.co.sylatra.member.board;

import android.view.View;

import kr.co.sylatra.member.talk.dialog.ProgressDialog2;

class ReactionThreeClickListener implements View.OnClickListener {
    final BoardInfoLoadTask loader;

    ReactionThreeClickListener(final BoardInfoLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View view) {
        // Acts only while isLoaded is false. The reaction text is sent with type 1, while typed
        // replies use 0.
        if (!loader.activity.isLoaded)
        {
            String message = loader.activity.replyHelper.makeReactionText(loader.activity, 3);
            loader.activity.sendReply(message, 1);
            loader.activity.onReplyAdded();
            loader.activity.progressDialog = new ProgressDialog2(loader.activity);
            loader.activity.progressDialog.dismissAfter(1000L);
            loader.activity.progressDialog.show();
        }
    }
}
