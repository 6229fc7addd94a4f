/*
 * Dialog button listener for the friend profile screen that only dismisses the dialog; the held
 * activity is not used.
 */
package kr.co.sylatra.member.profile;

import android.content.DialogInterface;

class FriendDialogDismissListener implements DialogInterface.OnClickListener {
    final FriendProfileActivity activity;

    FriendDialogDismissListener(FriendProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
