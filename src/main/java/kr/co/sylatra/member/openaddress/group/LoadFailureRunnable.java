/*
 * Runs after a failed server read: hides the activity's loading view and shows a short failure
 * toast unless the app-wide silent flag is set.
 */
package kr.co.sylatra.member.openaddress.group;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class LoadFailureRunnable implements Runnable {
    final OpenAddressInvitedGroupActivity activity;

    LoadFailureRunnable(OpenAddressInvitedGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing while the activity is finishing, so no view is touched and no toast
        // appears.
        if (!activity.isFinishing()) {
            activity.loadingView.setVisibility(View.GONE);

            if (MemberApp.getInstance().silent == false) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_failed_read_data_fromserver), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
