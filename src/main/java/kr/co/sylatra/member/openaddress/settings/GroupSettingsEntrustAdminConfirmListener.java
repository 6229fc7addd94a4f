/*
 * Positive-button listener that closes the entrust-admin screen with RESULT_OK after dismissing
 * its dialog.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.app.Activity;
import android.content.DialogInterface;

class GroupSettingsEntrustAdminConfirmListener implements DialogInterface.OnClickListener {
    final GroupSettingsEntrustAdminActivity activity;

    GroupSettingsEntrustAdminConfirmListener(GroupSettingsEntrustAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The result is set before finish so that the calling activity sees RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
