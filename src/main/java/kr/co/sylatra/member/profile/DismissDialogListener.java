/*
 * Dialog button handler for FriendProfileActivity that dismisses the dialog on any button and
 * starts no other action.
 */
package kr.co.sylatra.member.profile;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final FriendProfileActivity activity;

    DismissDialogListener(final FriendProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
