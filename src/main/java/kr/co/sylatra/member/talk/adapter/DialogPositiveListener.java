/*
 * Dismisses the dialog and then runs the given runnable when it is not null, so a dialog closed by
 * this button never stays open while its action runs.
 */
package kr.co.sylatra.member.talk.adapter;

import android.content.DialogInterface;

class DialogPositiveListener implements DialogInterface.OnClickListener {
    private final Runnable runnable;

    DialogPositiveListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.runnable != null) {
            this.runnable.run();
        }
    }
}
