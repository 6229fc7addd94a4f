package kr.co.sylatra.member.profile;

import android.widget.AbsListView;

/**
 * Scroll listener for the album view. When scrolling stops while moving down
 * at the end of the list it sends message 1 to the handler, and it refreshes
 * the adapter when scrolling stops or the end is passed.
 */
class ProfileScrollLoadListener implements AbsListView.OnScrollListener {
	final FriendProfileActivity activity;

	ProfileScrollLoadListener(FriendProfileActivity activity) {
		this.activity = activity;
	}

	/**
	 * pendingCount holds the first visible position from the previous call and is used to tell the
	 * scroll direction.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollStatus) {
		activity.refreshing.set(true);
		final int firstVisibleItem = view.getFirstVisiblePosition();
		final int visibleItemCount = view.getChildCount();

		if (activity.albumAdapter != null) {
			int currPos = view.getFirstVisiblePosition();
			// Equal positions leave loadedFlag unchanged. Only a downward move (false) allows
			// message 1.
			if (currPos > activity.pendingCount) {
				// Scrolling Down
				activity.loadedFlag = false;
			} else if (currPos < activity.pendingCount) {
				// Scrolling Up
				activity.loadedFlag = true;
			}
			activity.pendingCount = currPos;

			if (scrollStatus == SCROLL_STATE_IDLE
					&& activity.albumAdapter != null
					&& activity.loadedFlag == false) {
				// Positions are zero-based. With 20 adapter items the last row is 19, so the check
				// needs a position of at least 20.
				int totalItemCount = view.getLastVisiblePosition();
				if (totalItemCount >= activity.albumAdapter.getCount()) {
					// Removing the pending message first keeps only one message 1 queued.
					activity.uiHandler.removeMessages(1);
					activity.uiHandler.sendEmptyMessage(1);
				}
			}

			// Same refresh rule as ProfileScrollListener: clear refreshing, refresh the adapter,
			// and send message 0 after 500 ms.
			if (scrollStatus == SCROLL_STATE_IDLE
					|| firstVisibleItem + visibleItemCount > activity.albumAdapter
							.getCount()) {
				activity.refreshing.set(false);
				activity.albumAdapter.notifyDataSetChanged();
				activity.uiHandler.removeMessages(0);
				activity.uiHandler.sendEmptyMessageDelayed(0, 500);
			}
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// nothing
	}

}; // end ProfileScrollLoadListener
