/*
 * Positive-button listener for confirm dialogs: it dismisses the dialog first, then runs the
 * supplied runnable, such as finishing or a retry; with null it only dismisses.
 */
package kr.co.sylatra.member.join.school;

import android.content.DialogInterface;

class PositiveClickListener implements android.content.DialogInterface.OnClickListener {
    final JoinInputProfileAct activity;
    private final Runnable onDone;

    PositiveClickListener(JoinInputProfileAct activity, Runnable onDone) {
        this.activity = activity;
        this.onDone = onDone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if( onDone != null ) {
            onDone.run();
        }
    }
}
