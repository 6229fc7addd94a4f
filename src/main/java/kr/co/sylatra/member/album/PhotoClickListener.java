/*
 * Opens the image viewer for the header photo through the activity's reply manager. It passes the
 * poster name and photo path captured when AlbumInfoLoader built the header.
 */
package kr.co.sylatra.member.album;

import android.view.View;

import kr.co.sylatra.member.album.data.AlbumPhoto;

class PhotoClickListener implements View.OnClickListener {
    final AlbumInfoLoader owner;
    private final AlbumPhoto info;

    PhotoClickListener(AlbumInfoLoader owner, AlbumPhoto info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        owner.activity.replyManager.startImageViewActivity(
            owner.activity,
            info.getName(),
            info.getPhotoImagePath()
        );
    }
}
