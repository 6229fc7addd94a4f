/*
 * Dialog button handler for MyProfileActivity that only dismisses the dialog, whichever button was
 * pressed.
 */
package kr.co.sylatra.member.profile;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final MyProfileActivity activity;

    CloseDialogListener(final MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
