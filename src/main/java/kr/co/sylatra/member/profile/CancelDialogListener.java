/*
 * Dialog button handler for FriendProfileActivity that closes the dialog whichever button is
 * pressed and does nothing more.
 */
package kr.co.sylatra.member.profile;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final FriendProfileActivity activity;

    CancelDialogListener(final FriendProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
