/*
 * On any button, dismisses the dialog and calls requestCancelInvite on FriendProfileActivity. It
 * passes MemberApp's getMidKey value, read at click time, and the friend id captured when the
 * listener was built.
 */
package kr.co.sylatra.member.profile;

import android.content.DialogInterface;

import kr.co.sylatra.member.MemberApp;

class SingleIdActionDialogListener implements DialogInterface.OnClickListener {
    final FriendProfileActivity activity;
    private final long friendId;

    SingleIdActionDialogListener(final FriendProfileActivity activity, final long friendId) {
        this.activity = activity;
        this.friendId = friendId;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.activity.requestCancelInvite(MemberApp.getInstance().getMidKey(), this.friendId);
    }
}
