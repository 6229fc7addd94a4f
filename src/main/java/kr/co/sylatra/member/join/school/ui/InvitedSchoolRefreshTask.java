/*
 * Runnable that hides the invite page's loading bar, requests the invite list again when the bar's
 * tag is 2 and the list has not loaded, and shows a read-failure toast unless the app is set
 * silent.
 */
package kr.co.sylatra.member.join.school.ui;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class InvitedSchoolRefreshTask implements Runnable {

    InvitedSchoolRefreshTask(InvitedSchoolPageAct act) { activity = act; }

    public void run() {

        // Skipped entirely once the activity is finishing.
        if (!activity.isFinishing()) {
            activity.loadingBar.setVisibility(View.GONE);

            Object obj = activity.loadingBar.getTag();

            if (obj != null && obj instanceof Integer) {
                switch (((Integer)obj).intValue()) {
                    case 2:
                        if (!activity.loaded)
                            activity.requestInviteList(activity.listOffset, 1, 10);
                        break;
                }
            }

            if (!MemberApp.getInstance().silent)
                Toast.makeText(activity, activity.getString(R.string.msg_failed_read_data_fromserver), Toast.LENGTH_SHORT).show();
        }
    }

    final InvitedSchoolPageAct activity;
}
