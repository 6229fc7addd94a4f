/*
 * Closes a dialog when a button is pressed, then runs an optional follow-up action.
 */
package kr.co.sylatra.member.join.school;

import android.content.DialogInterface;

class DialogRunClickListener implements DialogInterface.OnClickListener {
    final JoinInputProfileAct activity;
    private final Runnable onDismiss;

    DialogRunClickListener(JoinInputProfileAct activity, Runnable onDismiss) {
        this.activity = activity;
        this.onDismiss = onDismiss;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null action is allowed, so the same listener can act as a plain close button.
        if (onDismiss != null) {
            onDismiss.run();
        }
    }
}
