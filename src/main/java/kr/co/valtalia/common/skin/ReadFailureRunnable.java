/*
 * Runs when server data could not be read. Unless the activity is finishing, it hides the loading
 * bar and shows a short failure toast, which the app-wide silent flag suppresses.
 */
package kr.co.valtalia.common.skin;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class ReadFailureRunnable implements Runnable {
    final SkinReportDialogAct activity;
    ReadFailureRunnable(SkinReportDialogAct activity) {
        this.activity = activity;
    }
    public void run() {
        if (!this.activity.isFinishing()) {
            this.activity.loadingBar.setVisibility(View.GONE);
            if (!MemberApp.getInstance().silent) {
                Toast.makeText(this.activity, this.activity.getString(R.string.msg_failed_read_data_fromserver), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
