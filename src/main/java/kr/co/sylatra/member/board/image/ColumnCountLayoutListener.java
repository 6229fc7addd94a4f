/*
 * Sizes the image grid once it has a real width: it works out how many thumbnail columns fit,
 * gives the count and the cell height to the grid adapter, then unregisters itself.
 */
package kr.co.sylatra.member.board.image;

import android.util.Log;
import android.view.ViewTreeObserver;

import kr.co.sylatra.member.utils.BuildCompat;

class ColumnCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ImageMultiSelectActivity activity;

    ColumnCountLayoutListener(ImageMultiSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (this.activity.imageAdapter.getNumColumns() == 0) {
            // Example: width 1080, thumbnailSize 200, spacing 10 gives floor(1080 / 210) = 5;
            // before layout the width is 0, giving 0 columns, so the listener stays for the next
            // pass.
            final int numColumns = (int) Math.floor(activity.gridView.getWidth() / (activity.thumbnailSize + activity.spacing));
            if (numColumns > 0) {
                // Continuing the example: 1080 / 5 - 10 = 206 pixels, used as the cell height.
                final int columnWidth = (activity.gridView.getWidth() / numColumns) - activity.spacing;
                this.activity.imageAdapter.setNumColumns(numColumns);
                this.activity.imageAdapter.setItemHeight(columnWidth);
                Log.d(ImageMultiSelectActivity.TAG, "onCreateView - numColumns set to " + numColumns);

                if (BuildCompat.hasJellyBean()) {
                    activity.gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    activity.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        }
    }
}
