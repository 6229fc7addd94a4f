/*
 * Click listener that GuestBookHeaderBuildTask attaches to the header's face photo; it keeps a
 * reference to that task.
 */
package kr.co.sylatra.member.album;

import android.view.View;

class GuestBookFacePhotoClickListener implements View.OnClickListener {

    final GuestBookHeaderBuildTask task;


    GuestBookFacePhotoClickListener(GuestBookHeaderBuildTask task) {
        this.task = task;
    }


    @Override
    public void onClick(View v) {
    }
}
