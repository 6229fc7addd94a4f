/*
 * Positive-button listener for the general group settings dialogs. It dismisses the dialog and
 * then runs the screen's ConfirmCallback.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.content.DialogInterface;

class GroupSettingsConfirmListener implements DialogInterface.OnClickListener {
    final GroupSettingsActivity activity;
    private final ConfirmCallback confirmCallback;

    GroupSettingsConfirmListener(GroupSettingsActivity activity, ConfirmCallback callback) {
        this.activity = activity;
        this.confirmCallback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The confirmed action lives entirely in the callback, so one listener class can serve
        // several different prompts.
        confirmCallback.onConfirm();
    }
}
