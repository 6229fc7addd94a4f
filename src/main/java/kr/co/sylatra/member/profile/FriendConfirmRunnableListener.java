/*
 * Dismisses the clicked dialog and then runs the stored callback when it is not null; the held
 * FriendProfileActivity is not used.
 */
package kr.co.sylatra.member.profile;

import android.content.DialogInterface;

class FriendConfirmRunnableListener implements DialogInterface.OnClickListener {
    final FriendProfileActivity activity;
    private final Runnable callback;

    FriendConfirmRunnableListener(FriendProfileActivity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.run();
        }
    }
}
