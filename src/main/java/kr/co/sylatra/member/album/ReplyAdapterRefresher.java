/*
 * Tells the reply adapter that its data changed so the reply list redraws.
 */
package kr.co.sylatra.member.album;

import android.util.Log;

class ReplyAdapterRefresher implements Runnable {
    final AlbumPhotoActivity activity;

    ReplyAdapterRefresher(AlbumPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The adapter stays null until AlbumInfoLoader finishes, so a refresh before then does
            // nothing.
            if (activity.replyAdapter != null) {
                activity.replyAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e("AlbumPhotoActivity", "notifyChangedReplyAdapter()");
        }
    }
}
