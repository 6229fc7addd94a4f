/*
 * Opens the activity's image viewer at photo slot 1 when the second header thumbnail is tapped,
 * passing the total photo count.
 */
package kr.co.sylatra.member.board;

import android.view.View;

class Photo2ClickListener implements View.OnClickListener {
    final BoardInfoLoadTask loader;
    private final int photoIndex;

    Photo2ClickListener(final BoardInfoLoadTask info, final int index) {
        loader = info;
        photoIndex = index;
    }

    @Override
    public void onClick(View view) {
        loader.activity.openImageViewer(1, photoIndex);
    }
}
