/*
 * Dialog click listener that only dismisses its dialog; it serves as the cancel button of the
 * photo-source chooser.
 */
package kr.co.sylatra.member.join.school;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final JoinInputProfileAct activity;

    DismissDialogListener(final JoinInputProfileAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
