/*
 * Opens the activity's image viewer at photo slot 0 when the first header thumbnail is tapped,
 * passing the total photo count.
 */
package kr.co.sylatra.member.board;

import android.view.View;

class Photo1ClickListener implements View.OnClickListener {
    final BoardInfoLoadTask loader;
    private final int photoIndex;

    Photo1ClickListener(final BoardInfoLoadTask loader, final int index) {
        this.loader = loader;
        photoIndex = index;
    }

    @Override
    public void onClick(View view) {
        loader.activity.openImageViewer(0, photoIndex);
    }
}
