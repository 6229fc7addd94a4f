/*
 * Parses one page of board entries and appends it to the list, paging by the modified time of the
 * last entry received. When the refresh button has set refreshRequested, the first page to arrive
 * clears the old items before it is appended.
 */
package kr.co.sylatra.member.board;

import android.util.Log;

import java.util.ArrayList;

import kr.co.sylatra.member.board.model.BoardEntryBase;
import kr.co.sylatra.member.board.request.BoardAgent;

class BoardListAppendRunnable implements Runnable {

	final BoardListActivity activity;
	private final String keyword;

	BoardListAppendRunnable(BoardListActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		try {
			// A lineId of 0 marks the first page, which also scrolls the list back to the top.
			boolean isFirstPage = activity.lineId == 0;
			ArrayList<BoardEntryBase> list = new BoardAgent().parseBoardList(activity, keyword);

			if (list != null && list.size() > 0) {
				// A page shorter than 20 entries is treated as the last page and reported through
				// onLoadFailed.
				if (list.size() < 20)
					activity.onLoadFailed();

				// The last entry's modified time becomes the cursor for the next request.
				activity.lineId = (list.get(list.size() - 1)).getModifiedTime();
				if (activity.adapter != null && activity.adapter.getItems() != null) {
					if (activity.refreshRequested) {
						activity.adapter.clear();
						activity.refreshRequested = false;
					}
					activity.adapter.appendItems(list);
					activity.adapter.notifyDataSetChanged();
					if (isFirstPage)
						activity.listView.smoothScrollToPosition(0);

					activity.hasMore = true;
				}
				// Fewer than 20 items in the whole adapter also ends paging.
				if (activity.adapter.getItems().size() < 20)
					activity.hasMore = false;
			} else {
				activity.onLoadFailed();
			}
		} catch (Exception e) {
			Log.e("BoardListActivity", "notifyPacketReceive()");
			e.printStackTrace();
		}
	}
}
