/*
 * On any button, dismisses the dialog and has FriendProfileActivity send requestSchoolFriend with
 * MemberApp's getMidKey value plus the two ids captured when the listener was built.
 */
package kr.co.sylatra.member.profile;

import android.content.DialogInterface;

import kr.co.sylatra.member.MemberApp;

class FriendActionDialogListener implements DialogInterface.OnClickListener {
    final FriendProfileActivity activity;
    private final long friendId;
    private final long otherId;

    FriendActionDialogListener(final FriendProfileActivity activity, final long friendId, final long otherId) {
        this.activity = activity;
        this.friendId = friendId;
        this.otherId = otherId;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // The key is read at click time, not when the listener is built.
        this.activity.requestSchoolFriend(MemberApp.getInstance().getMidKey(), this.friendId, this.otherId);
    }
}
