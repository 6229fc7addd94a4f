/*
 * Dialog button handler that dismisses the dialog and then runs an optional confirm action.
 */
package kr.co.sylatra.member.recfriend;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final RecFriendSelectSchoolAct activity;
    private final Runnable onConfirm;

    ConfirmClickListener(RecFriendSelectSchoolAct activity, Runnable onConfirm) {
        this.activity = activity;
        this.onConfirm = onConfirm;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null action is allowed, and the click then only dismisses the dialog.
        if (onConfirm != null) onConfirm.run();
    }
}
