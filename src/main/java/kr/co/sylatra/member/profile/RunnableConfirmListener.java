/*
 * Dialog button handler that dismisses the dialog first and then runs the optional confirm action
 * directly in onClick. A null action means the button only closes the dialog.
 */
package kr.co.sylatra.member.profile;

import android.content.DialogInterface;

class RunnableConfirmListener implements DialogInterface.OnClickListener {
    final MyProfileActivity activity;
    private final Runnable confirmAction;

    RunnableConfirmListener(final MyProfileActivity activity, final Runnable confirmAction) {
        this.activity = activity;
        this.confirmAction = confirmAction;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        if (this.confirmAction != null) {
            this.confirmAction.run();
        }
    }
}
