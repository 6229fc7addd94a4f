/*
 * Dialog button listener that dismisses the dialog and then runs the given callback on the same
 * thread; with a null callback it only dismisses.
 */
package kr.co.sylatra.member.profile;

import android.content.DialogInterface;

class ConfirmRunnableDialogListener implements DialogInterface.OnClickListener {
    final MyProfileActivity activity;
    private final Runnable callback;

    ConfirmRunnableDialogListener(MyProfileActivity activity, Runnable callback) {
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
