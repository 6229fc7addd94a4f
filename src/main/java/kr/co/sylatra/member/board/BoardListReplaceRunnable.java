/*
 * Parses a full board list from the keyword and replaces, rather than appends to, the adapter's
 * items, then redraws. The swap is skipped if the adapter or its item list is missing, and
 * exceptions are only logged.
 */
package kr.co.sylatra.member.board;

import android.util.Log;

import java.util.ArrayList;

import kr.co.sylatra.member.board.request.BoardAgent;

class BoardListReplaceRunnable implements Runnable {

	final BoardListActivity activity;
	private final String keyword;

	BoardListReplaceRunnable(BoardListActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		try {
			ArrayList list = new BoardAgent().parseBoardList(activity, keyword);
			if (activity.adapter != null && activity.adapter.getItems() != null) {
				activity.adapter.setItems(list);
				activity.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Log.e("BoardListActivity", "notifyPacketReceive()");
		}
	}
}
