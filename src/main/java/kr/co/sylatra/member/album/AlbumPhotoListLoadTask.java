/*
 * Parses the album entries for one album key through AlbumAgent and installs a new AppsAdapter
 * over them on the activity's grid view.
 */
package kr.co.sylatra.member.album;

import android.util.Log;
import android.widget.GridView;

import java.util.ArrayList;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.agent.AlbumAgent;

class AlbumPhotoListLoadTask implements Runnable {

    private final String albumKey;
    final AlbumPhotoListActivity activity;


    AlbumPhotoListLoadTask(AlbumPhotoListActivity activity, String keyAlbum) {
        this.activity = activity;
        this.albumKey = keyAlbum;
    }


    @Override
    public void run() {
        try {
            AlbumAgent agent = new AlbumAgent();
            ArrayList albumList = agent.parseAlbumEntries(this.albumKey);

            GridView grid = (GridView)this.activity.findViewById(R.id.grid);
            // This touches a view, so the task has to run on the UI thread; any failure from
            // parsing or the lookup is only logged and leaves the grid as it was.
            grid.setAdapter(new AlbumPhotoListActivity.AppsAdapter(this.activity, albumList));
        } catch (Exception e) {
            Log.e("AlbumPhotoListActivity", "notifyPacketReceive()");
        }
    }
}
