/*
 * Handles the profile screen's queued work: message 0 redraws the album adapter and message 1
 * calls the activity's refresh, both only when the adapter exists; other codes are ignored. The
 * activity is held through a WeakReference, so queued messages do not keep it alive, and messages
 * are dropped once it is gone or finishing.
 */
package kr.co.sylatra.member.profile;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MyProfileHandler extends Handler {
    WeakReference activityRef;

    MyProfileHandler(MyProfileActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message message) {
        MyProfileActivity activity = (MyProfileActivity) activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            switch (message.what) {
                case 0:
                    if (activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    if (activity.adapter != null) {
                        activity.refresh();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
