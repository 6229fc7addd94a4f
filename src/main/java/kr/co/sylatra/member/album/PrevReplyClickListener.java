/*
 * Requests more replies when the earlier-replies area is clicked, passing the reply manager's
 * smallest reply id and a count of 20.
 */
package kr.co.sylatra.member.album;

import android.view.View;

import kr.co.sylatra.member.album.agent.AlbumPacketDispatcher;
import kr.co.sylatra.member.album.agent.AlbumRequest;

class PrevReplyClickListener implements View.OnClickListener {
    final AlbumInfoLoader owner;

    PrevReplyClickListener(AlbumInfoLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        long replyId = owner.activity.replyManager.getMinReplyId();
        // A smallest id of 0 or 1 makes the click do nothing. The activity is set as the
        // dispatcher's listener before the request is sent.
        if (replyId != 0 && replyId != 1) {
            owner.activity.toggleProgress(false);
            AlbumPacketDispatcher.getInstance().setListener(owner.activity);
            new AlbumRequest().requestAlbumReplyList(
                owner.activity.targetMid,
                owner.activity.lineId,
                replyId, 20
            );
        }
    }
}
