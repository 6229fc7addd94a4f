/*
 * Dismisses the clicked dialog and then runs an optional action, so the action always executes
 * after the dialog has closed.
 */
package kr.co.sylatra.member.join;

import android.content.DialogInterface;

class DismissThenRunListener implements DialogInterface.OnClickListener {
    final JoinMemberActivity activity;
    private final Runnable action;

    DismissThenRunListener(JoinMemberActivity activity, Runnable r) {
        this.activity = activity;
        this.action = r;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null action turns this listener into a plain dismiss.
        if(this.action != null) {
            this.action.run();
        }
    }
}
