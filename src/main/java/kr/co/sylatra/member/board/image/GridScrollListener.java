/*
 * Lets the grid pause the image loader while a fling is in progress and resume it in any other
 * scroll state.
 */
package kr.co.sylatra.member.board.image;

import android.widget.AbsListView;

import kr.co.sylatra.member.utils.BuildCompat;

class GridScrollListener implements AbsListView.OnScrollListener {
    final ImageMultiSelectActivity activity;

    GridScrollListener(ImageMultiSelectActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Pause image loading while flinging
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // The pause applies only when BuildCompat.hasHoneycomb() is false; on other builds,
            // flinging leaves loading running.
            if (!BuildCompat.hasHoneycomb()) {
                activity.imageLoader.setPauseWork(true);
            }
        } else {
            activity.imageLoader.setPauseWork(false);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
