/*
 * Closes the dialog first and then runs the optional callback; with a null runnable, the button
 * only dismisses the dialog.
 */
package kr.co.sylatra.member.talk.adapter;

import android.content.DialogInterface;

class DialogNegativeListener implements DialogInterface.OnClickListener {
    private final Runnable runnable;

    DialogNegativeListener(Runnable runnable) {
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
