/*
 * Handles the confirm button of the already-joined warning dialog: it closes the dialog, logs the
 * email captured at construction, then asks the activity to join the group with that same email.
 */
package kr.co.sylatra.member.openaddress.company;

import android.content.DialogInterface;
import android.util.Log;

class AlreadyJoinedDialogListener implements android.content.DialogInterface.OnClickListener{
    private final String memberEmail;
    final OpenAddressChangeCompanyActivity activity;

    AlreadyJoinedDialogListener(OpenAddressChangeCompanyActivity activity, String memberEmail) {
        super();
        this.activity = activity;
        this.memberEmail = memberEmail;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Log.e(OpenAddressChangeCompanyActivity.TAG, "## showWarningDialogAlreadyJoinedCompany  memberEmail:" + this.memberEmail);
        this.activity.requestJoinGroup(this.memberEmail);
    }
}
