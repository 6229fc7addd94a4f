/*
 * Runs when a group list load fails. If the manager activity is still alive, it hides the loading
 * bar and shows a short failure toast.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class GroupManagerLoadFailedRunnable implements Runnable {
    final GroupManagerActivity activity;

    GroupManagerLoadFailedRunnable(GroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing activity is skipped, so no toast appears after the user has left the screen.
        if (!activity.isFinishing()) {
            activity.loadingBar.setVisibility(View.GONE);
            MemberApp.getInstance();
            // When the app-wide silent flag is set, the bar is still hidden but the toast is
            // suppressed.
            if (!MemberApp.silent) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_failed_read_data_fromserver),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
