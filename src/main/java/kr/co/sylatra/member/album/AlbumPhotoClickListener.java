/*
 * Click listener bound to one album entry; a click opens the guest book screen for that entry's
 * album id and cover id.
 */
package kr.co.sylatra.member.album;

import android.view.View;

import kr.co.sylatra.member.album.agent.AlbumAgent;
import kr.co.sylatra.member.album.data.AlbumEntry;

/**
 * A callback about the selected event.
 */
class AlbumPhotoClickListener implements View.OnClickListener {

    private final AlbumEntry item;
    final AlbumPhotoListActivity.AppsAdapter adapter;


    AlbumPhotoClickListener(AlbumPhotoListActivity.AppsAdapter adapter, AlbumEntry album) {
        this.adapter = adapter;
        this.item = album;
    }


    @Override
    public void onClick(View v) {
        // A fresh AlbumAgent is made on each click, and the adapter's activity is handed to it
        // along with both ids.
        AlbumAgent agent = new AlbumAgent();
        agent.startGuestBookActivity(adapter.activity, item.getAlbumId(), item.getCoverId());
    }

}
