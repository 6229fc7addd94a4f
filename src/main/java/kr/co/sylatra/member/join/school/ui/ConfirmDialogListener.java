/*
 * Dialog button listener that dismisses the dialog and then runs an optional follow-up Runnable.
 */
package kr.co.sylatra.member.join.school.ui;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    ConfirmDialogListener(AddSchoolFriendsPageAct activity, Runnable runnable) {
        super();
        this.activity = activity;
        this.onConfirm = runnable;
    }

    final AddSchoolFriendsPageAct activity;
    private final Runnable onConfirm;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dismiss happens before onConfirm runs; if onConfirm is null, the button only closes
        // the dialog.
        dialog.dismiss();
        if(onConfirm != null) {
            onConfirm.run();
        }
    }
}
