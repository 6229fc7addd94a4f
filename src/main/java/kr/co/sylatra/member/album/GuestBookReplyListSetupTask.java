/*
 * Creates a new AlbumReplyAdapter for the activity and binds it to replyList, replacing any
 * earlier adapter; the same two steps end GuestBookHeaderBuildTask. Failures are only logged.
 */
package kr.co.sylatra.member.album;

import android.util.Log;

import kr.co.sylatra.member.album.adapter.AlbumReplyAdapter;

class GuestBookReplyListSetupTask implements Runnable {

    final GuestBookActivity activity;


    GuestBookReplyListSetupTask(GuestBookActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        try {
            this.activity.replyAdapter = new AlbumReplyAdapter(this.activity);
            this.activity.replyList.setAdapter(this.activity.replyAdapter);
        } catch (Exception e) {
            Log.e("GuestBookActivity", "makeupListViewOnReply()");
        }
    }
}
