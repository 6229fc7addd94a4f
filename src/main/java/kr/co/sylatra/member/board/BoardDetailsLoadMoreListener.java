/*
 * Click handler on the board detail screen that requests the next block of replies. It reaches the
 * detail activity through its BoardInfoLoadTask host.
 */
package kr.co.sylatra.member.board;

import android.view.View;

import kr.co.sylatra.member.board.request.BoardPacketDispatcher;
import kr.co.sylatra.member.board.request.BoardRequest;

class BoardDetailsLoadMoreListener implements View.OnClickListener {

	final BoardInfoLoadTask host;

	BoardDetailsLoadMoreListener(BoardInfoLoadTask host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		// The smallest reply id held by the reply helper becomes the paging cursor. It is read
		// before the lock check.
		long min_id = host.activity.replyHelper.getMinReplyId();
		// Nothing is requested unless isListLocked is true.
		if (host.activity.isListLocked) {
			host.activity.setLoadingVisible(false);
			BoardPacketDispatcher.getInstance().setListener(host.activity);
			// The activity is registered as the packet listener first so it receives the answer.
			// The request passes 20 as the page size.
			new BoardRequest().requestBoardReplyList(
					host.activity.targetMid,
					host.activity.boardType,
					host.activity.channelCode,
					host.activity.lineId,
					min_id,
					20,
                    host.activity.boardCategory);
		}
	}
}
