/*
 * Reports a failed read on the email-confirm screen: it hides the loading bar and shows a short
 * toast unless the app-wide silent flag is set.
 */
package kr.co.sylatra.member.openaddress.company;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class ReadFailedToastRunnable implements Runnable{
    final OpenAddressCompanyEmailComfirm activity;

    ReadFailedToastRunnable(OpenAddressCompanyEmailComfirm activity) {
        this.activity = activity;
    }

    public void run() {
        if(!this.activity.isFinishing()) {
            this.activity.loadingBar.setVisibility(View.GONE);
            if (!MemberApp.getInstance().silent) {
                // Uses the application context, so the toast is not tied to the activity window.
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.msg_failed_read_data_fromserver), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
