/*
 * Click handler for the guest-book area of the camera row; opens the activity's album board with
 * the same arguments the adapter uses for cell 1.
 */
package kr.co.sylatra.member.profile;

import android.view.View;

import kr.co.sylatra.member.MemberApp;

class AlbumGuestBookClickListener implements View.OnClickListener {
    final AlbumGridAdapter adapter;

    AlbumGuestBookClickListener(AlbumGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.openAlbumBoard(2144440000L, 0L, MemberApp.getInstance().getMidKey());
    }
}
