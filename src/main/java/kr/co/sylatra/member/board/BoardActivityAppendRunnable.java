/*
 * Parses board categories out of a received keyword string through BoardAgent and replaces the
 * BoardActivity adapter's items with the result. Any exception is logged and swallowed.
 */
package kr.co.sylatra.member.board;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import kr.co.sylatra.member.board.request.BoardAgent;

class BoardActivityAppendRunnable implements Runnable {

	final BoardActivity activity;
	private final String keyword;

	BoardActivityAppendRunnable(BoardActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		try {
			// The activity doubles as the Context that the parser needs.
			ArrayList list = new BoardAgent().parseBoardCategories((Context) activity, keyword);
			activity.adapter.setItems(list);
		} catch (Exception e) {
			Log.e(BoardActivity.TAG, "notifyPacketReceive()");
			e.printStackTrace();
		}
	}
}
