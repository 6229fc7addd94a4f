/*
 * Watches guestbook list scroll states. Each change sets the activity's refreshing flag, and
 * scrolling stopping or the visible range passing the adapter's end clears it and refreshes.
 */
package kr.co.sylatra.member.profile;

import android.widget.AbsListView;

/**
 * Scroll listener for profile list view. Decides when to reload image adapter.
 */
class ProfileScrollListener implements AbsListView.OnScrollListener {
	final FriendProfileActivity activity;

	ProfileScrollListener(FriendProfileActivity activity) {
		this.activity = activity;
	}

	public void onScrollStateChanged(AbsListView view, int scrollStatus) {
		activity.refreshing.set(true);
		final int firstVisibleItem = view.getFirstVisiblePosition();
		final int visibleItemCount = view.getChildCount();

		// With a null adapter, the flag stays set. Example: first position 8 plus 5 children is
		// 13, which is past a 12-item adapter, so the list refreshes even mid-fling.
		if (activity.guestbookAdapter != null
				&& (scrollStatus == SCROLL_STATE_IDLE || firstVisibleItem
						+ visibleItemCount > activity.guestbookAdapter.getCount())) {
			activity.refreshing.set(false);
			activity.guestbookAdapter.notifyDataSetChanged();
			// Removing message 0 first leaves a single delayed message queued, sent 500 ms after
			// the last qualifying change.
			activity.uiHandler.removeMessages(0);
			activity.uiHandler.sendEmptyMessageDelayed(0, 500);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// nothing
	}

}; // end ProfileScrollListener
