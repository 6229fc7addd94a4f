/*
 * Reports a failed server read by hiding the loading bar and, unless the app is in silent mode,
 * showing a short toast.
 */
package kr.co.sylatra.member.recfriend;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class ReadFailedRunnable implements Runnable {
    final RecFriendSelectSchoolAct activity;
    ReadFailedRunnable(RecFriendSelectSchoolAct activity) {
        this.activity = activity;
    }

    public void run() {
        // Does nothing at all once the activity is finishing.
        if (activity.isFinishing()) return;
        activity.loadingBar.setVisibility(View.GONE);
        if (!MemberApp.getInstance().silent)
            Toast.makeText(activity, activity.getString(R.string.msg_failed_read_data_fromserver), Toast.LENGTH_SHORT).show();
    }
}
