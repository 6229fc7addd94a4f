/*
 * Timeout action that ShowNewCompanyLoadingTask posts 10 seconds after a request starts. It hides
 * the loading bar and, when MemberApp.silent is false, shows a short read-failure toast.
 */
package kr.co.sylatra.member.openaddress.company;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class LoadFailureTask implements Runnable {
    final OpenAddressNewCompanyActivity activity;

    LoadFailureTask(OpenAddressNewCompanyActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Does nothing once the activity is finishing, so no toast appears over a screen that is
        // closing.
        if (!this.activity.isFinishing()) {
            this.activity.loadingBar.setVisibility(View.GONE);
            MemberApp.getInstance();
            if (!MemberApp.silent) {
                Toast.makeText(this.activity, this.activity.getString(R.string.msg_failed_read_data_fromserver), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
