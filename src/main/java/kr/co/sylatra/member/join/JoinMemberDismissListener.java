/*
 * Closes the clicked dialog and does nothing else; neither the button index nor the stored
 * activity is consulted.
 */
package kr.co.sylatra.member.join;

import android.content.DialogInterface;

class JoinMemberDismissListener implements DialogInterface.OnClickListener {
    final JoinMemberActivity activity;

    JoinMemberDismissListener(JoinMemberActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
