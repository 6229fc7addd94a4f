/*
 * Click handler for AlbumAdapter's single guestbook row. It makes the same album-replies request,
 * a fixed id plus the profile owner's member id, as tapping the first album cell.
 */
package kr.co.sylatra.member.profile;

import android.view.View;

class GuestbookClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;

    GuestbookClickListener(final AlbumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View view) {
        this.adapter.activity.requestAlbumReplies(2144440000L, this.adapter.activity.friendProfile.getMemberId());
    }
}
