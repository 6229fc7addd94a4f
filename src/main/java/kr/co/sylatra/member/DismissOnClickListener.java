/*
 * Dialog button handler that only dismisses the clicked dialog, leaving the intro activity and its
 * tasks untouched.
 */
package kr.co.sylatra.member;

import android.content.DialogInterface;

class DismissOnClickListener implements android.content.DialogInterface.OnClickListener {
    final AppIntroActivity activity;

    DismissOnClickListener(AppIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
