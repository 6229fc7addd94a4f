/*
 * Tells the reply adapter that its data changed. It does nothing while the adapter is still null,
 * before GuestBookHeaderBuildTask or GuestBookReplyListSetupTask has assigned it, and it only logs
 * failures.
 */
package kr.co.sylatra.member.album;

import android.util.Log;

class GuestBookReplyAdapterNotifyTask implements Runnable {

    final GuestBookActivity activity;


    GuestBookReplyAdapterNotifyTask(GuestBookActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        try {
            if (this.activity.replyAdapter != null) {
                this.activity.replyAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e("GuestBookActivity", "notifyChangedReplyAdapter()");
        }
    }
}
