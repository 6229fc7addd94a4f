/*
 * Handles an expired wait on the school friends page unless the activity is finishing. It hides
 * the loading bar. If the bar's tag is 1 and inviteResponded is still false, it sends the invites
 * again with activity.contacts. Unless MemberApp.silent is set, it then shows a failure toast.
 */
package kr.co.sylatra.member.join.school.ui;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

/**
 * 응답대기가 10초 지났을때 UI 처리
 */
class SchoolTimeoutRunnable implements Runnable {
    SchoolTimeoutRunnable(AddSchoolFriendsPageAct activity) {
        super();
        this.activity = activity;
    }

    final AddSchoolFriendsPageAct activity;

    @Override
    public void run() {
        // A finishing activity is left alone, so a closing page gets no view change and no toast.
        if (!activity.isFinishing()) {
            activity.loadingBar.setVisibility(View.GONE);

            Object what = activity.loadingBar.getTag();
            if (what != null && what instanceof Integer) {
                switch ((Integer) what) {
                case 1:
                    // Any tag other than Integer 1, including no tag, skips the resend but still
                    // reaches the toast.
                    if(!activity.inviteResponded) {
                        activity.sendInvites(activity.contacts);
                    }
                    break;
                }
            }

            MemberApp.getInstance();
            if (!MemberApp.silent) {
                Toast.makeText(activity,
                        activity.getString(R.string.msg_failed_read_data_fromserver),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
