/*
 * Throttles the resend-mail button by comparing elapsed realtime with the activity's last accepted
 * action time before it requests email authentication.
 */
package kr.co.sylatra.member.openaddress.company;

import android.os.SystemClock;
import android.view.View;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.general.TalkUtils;

class ResendMailClickListener implements View.OnClickListener {
    final OpenAddressCompanyEmailComfirm activity;

     ResendMailClickListener(OpenAddressCompanyEmailComfirm activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        // Allow at most one resend per minute
        if(SystemClock.elapsedRealtime() - this.activity.lastActionTime < 60000L) {
            TalkUtils.showShortToast(this.activity.getResources().getString(R.string.oc_group_prevent_one_min_resend_mail));
        } else {
            // Only accepted taps update the stamp, so rejected taps do not extend the wait. For
            // example, a last stamp of 100000 ms and a current time of 130000 ms give 30000 <
            // 60000, so a toast appears instead.
            this.activity.lastActionTime = SystemClock.elapsedRealtime();
            this.activity.requestEmailAuth();
        }

    }
}
