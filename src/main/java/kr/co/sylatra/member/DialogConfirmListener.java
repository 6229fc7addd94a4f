package kr.co.sylatra.member;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then runs the confirm action.
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {
    final MemberMainTabAct activity;
    private final Runnable onConfirm;

    DialogConfirmListener(MemberMainTabAct activity, Runnable onConfirm) {
        this.activity = activity;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        onConfirm.run();
    }
}
