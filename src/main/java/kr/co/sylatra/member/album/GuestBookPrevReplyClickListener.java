/*
 * Requests older replies for the guest book when the header's previous-reply area is clicked.
 */
package kr.co.sylatra.member.album;

import android.view.View;

import kr.co.sylatra.member.album.agent.AlbumRequest;
import kr.co.sylatra.member.album.agent.AlbumPacketDispatcher;

class GuestBookPrevReplyClickListener implements View.OnClickListener {

    final GuestBookHeaderBuildTask task;


    GuestBookPrevReplyClickListener(GuestBookHeaderBuildTask task) {
        this.task = task;
    }


    @Override
    public void onClick(View v) {
        long prevReplyId = this.task.activity.replyManager.getMinReplyId();
        // With a minimum id of 0 or 1, no request is sent and no progress view is shown.
        if (prevReplyId == 0 || prevReplyId == 1) {
            return;
        }

        // 현재 수신된 가장 작은 답글 식별자를 기준으로 20건을 추출한다.
        this.task.activity.showProgress(false);
        // The activity is registered as the dispatcher's listener before the request goes out, so
        // it is already in place when the answer arrives.
        AlbumPacketDispatcher.getInstance().setListener(this.task.activity);
        new AlbumRequest().requestAlbumReplyList(this.task.activity.targetMid, this.task.activity.lineId, prevReplyId, 20);
    }

}
