/*
 * Click handler for the camera row's register-photo area; asks the activity to show the photo
 * chooser, like tapping cell 0.
 */
package kr.co.sylatra.member.profile;

import android.view.View;

class AlbumRegisterClickListener implements View.OnClickListener {
    final AlbumGridAdapter adapter;

    AlbumRegisterClickListener(AlbumGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.showPhotoChooser();
    }
}
