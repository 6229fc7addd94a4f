package kr.co.sylatra.member;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    final MemberMainTabAct activity;

    DialogDismissListener(MemberMainTabAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
