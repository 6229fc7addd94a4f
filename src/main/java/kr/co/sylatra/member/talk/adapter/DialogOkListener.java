/*
 * On a button click, dismisses the dialog before running the stored callback, if one was supplied;
 * a null runnable makes the click a plain dismiss.
 */
package kr.co.sylatra.member.talk.adapter;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
    private final Runnable runnable;

    DialogOkListener(Runnable runnable) {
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
