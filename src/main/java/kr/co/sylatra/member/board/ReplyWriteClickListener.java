/*
 * Reloads the reply list from scratch when tapped: it starts the refresh animation, swaps in a new
 * adapter, empties the stored replies and requests the first 20 replies again.
 */
package kr.co.sylatra.member.board;

import android.view.View;

import kr.co.sylatra.member.board.adapter.BoardReplyAdapter;
import kr.co.sylatra.member.board.request.BlindProfileChecker;
import kr.co.sylatra.member.board.request.BoardPacketDispatcher;
import kr.co.sylatra.member.board.request.BoardRequest;

class ReplyWriteClickListener implements View.OnClickListener {
    final BoardDetailsActivity activity;

    ReplyWriteClickListener(final BoardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.runOnUiThread(new ReplyAnimationStarter(this));
        // The new adapter is stored but not attached to the list here. isLoadingMore marks that a
        // load is in progress.
        activity.replyAdapter = new BoardReplyAdapter(activity);
        activity.replyHelper.clear();
        activity.isLoadingMore = true;
        // The activity is registered as the dispatcher listener before the request is sent, so it
        // receives the reply.
        BoardPacketDispatcher.getInstance().setListener(activity);
        (new BoardRequest()).requestBoardReplyList(activity.targetMid, activity.boardType, activity.channelCode, activity.lineId, 0L, 20, activity.boardCategory);
        // For board types that isBoardTypeBlocked rejects, only the reply list request is sent,
        // without the two extra requestBoardReplies calls.
        if (!BlindProfileChecker.isBoardTypeBlocked(activity.boardType))
        {
            activity.requestBoardReplies(activity.lineId, 1);
            activity.requestBoardReplies(activity.lineId, 0);
        }
    }
}
