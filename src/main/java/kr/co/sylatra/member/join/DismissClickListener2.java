package kr.co.sylatra.member.join;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final JoinMemberActivity activity;

    DismissClickListener2(JoinMemberActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the dialog whatever button was pressed; nothing else happens.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
