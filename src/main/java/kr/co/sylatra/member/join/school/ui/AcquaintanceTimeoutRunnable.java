/*
 * Handles an expired server wait on the acquaintance page unless the activity is finishing. It
 * hides the loading bar. If the bar's tag is 1 and inviteSent is still false, it sends the invite
 * request again with activity.contacts. Unless MemberApp.silent is set, it then shows a failure
 * toast.
 */
package kr.co.sylatra.member.join.school.ui;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

/**
 * 응답대기 시간이 지났을때 UI 처리
 */
class AcquaintanceTimeoutRunnable implements Runnable {
    AcquaintanceTimeoutRunnable(AddAcquaintancePageAct activity) {
        super();
        this.activity = activity;
    }

    final AddAcquaintancePageAct activity;

    @Override
    public void run() {
        // A finishing activity is left alone, so a closing page gets no view change and no toast.
        if (!activity.isFinishing()) {
            activity.loadingBar.setVisibility(View.GONE);

            Object what = activity.loadingBar.getTag();
            if (what != null && what instanceof Integer) {
                switch ((Integer) what) {
                case 1:
                    // The invite is sent again only while inviteSent is false; any tag other than
                    // Integer 1, including no tag, skips the resend.
                    if(!activity.inviteSent) {
                        activity.sendInviteRequest(activity.contacts);
                    }
                    break;
                }
            }

            MemberApp.getInstance();
            // The toast also appears after a resend, unless the static silent flag is set.
            if (!MemberApp.silent) {
                Toast.makeText(activity,
                        activity.getString(R.string.msg_failed_read_data_fromserver),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
