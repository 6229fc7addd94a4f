/*
 * Drives album loading from list scroll state. Each state change sets the activity's refreshing
 * flag, tracks scroll direction by comparing the first visible row with pageIndex, and, when
 * scrolling stops while moving down near the end, asks the image handler to refresh with message
 * 1. On idle it clears refreshing and schedules a redraw with message 0, so image requests resume
 * once scrolling settles.
 */
package kr.co.sylatra.member.profile;

import android.widget.AbsListView;

class AlbumScrollListener implements AbsListView.OnScrollListener {
    final MyProfileActivity activity;

    AlbumScrollListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // While refreshing is true getView starts no image requests, so rows passing by during a
        // scroll do not trigger loads.
        activity.refreshing.set(true);
        int scrolledItemCount = view.getFirstVisiblePosition();
        int visibleItemCount = view.getChildCount();

        if (activity.adapter != null) {
            int firstVisibleItem = view.getFirstVisiblePosition();
            // loaded is cleared when the first visible row moved down and set when it moved up; an
            // unchanged position leaves it as it was.
            if (firstVisibleItem > activity.pageIndex) {
                activity.loaded = false;
            } else if (firstVisibleItem < activity.pageIndex) {
                activity.loaded = true;
            }
            activity.pageIndex = firstVisibleItem;

            if (scrollState == 0 && activity.adapter != null && !activity.loaded) {
                int lastVisibleItem = view.getLastVisiblePosition();
                // A refresh is asked for only when the last visible position is at or beyond the
                // adapter's row count.
                if (lastVisibleItem >= activity.adapter.getCount()) {
                    activity.imageHandler.removeMessages(1);
                    activity.imageHandler.sendEmptyMessage(1);
                }
            }

            // State 0 is the idle scroll state.
            if (scrollState == 0 || scrolledItemCount + visibleItemCount > activity.adapter.getCount()) {
                activity.refreshing.set(false);
                activity.adapter.notifyDataSetChanged();
                // Removing the pending message first collapses repeated events into one redraw 500
                // ms after the last one.
                activity.imageHandler.removeMessages(0);
                activity.imageHandler.sendEmptyMessageDelayed(0, 500);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
