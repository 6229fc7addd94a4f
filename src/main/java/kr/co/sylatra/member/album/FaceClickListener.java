/*
 * Click listener for the poster's face in the photo header; a click does nothing.
 */
package kr.co.sylatra.member.album;

import android.view.View;

class FaceClickListener implements View.OnClickListener {
    final AlbumInfoLoader owner;

    FaceClickListener(AlbumInfoLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // no-op
    }
}
