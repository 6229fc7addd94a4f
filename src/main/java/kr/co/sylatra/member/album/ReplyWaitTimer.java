/*
 * Opens a 3-second window in which isLoaded is true, so the reaction listeners ignore clicks, then
 * posts ReplyWaitReset to clear it.
 */
package kr.co.sylatra.member.album;

import android.os.Handler;
import android.util.Log;

class ReplyWaitTimer implements Runnable {
    final AlbumPhotoActivity activity;

    ReplyWaitTimer(AlbumPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.isLoaded = true;
            // new Handler() binds to the calling thread's Looper.
            Handler handler = new Handler();
            handler.postDelayed(new ReplyWaitReset(this), 3000L);
        } catch (Exception e) {
            Log.e("AlbumPhotoActivity", "setWaitingTimeForReply()");
        }
    }
}
