/*
 * Handler that keeps its activity through a WeakReference, so queued messages do not hold a
 * destroyed InvitedSchoolPageAct in memory. Messages are dropped once the activity is collected or
 * finishing. Message 0 redraws the list through the adapter.
 */
package kr.co.sylatra.member.join.school.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class InvitedSchoolHandler extends Handler {
    WeakReference activityRef;

    InvitedSchoolHandler(InvitedSchoolPageAct activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        InvitedSchoolPageAct activity = (InvitedSchoolPageAct) activityRef.get();
        // This check keeps later messages from reaching the adapter of an activity that is
        // closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        switch (msg.what) {
            case 0:
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }
}
