/*
 * Closes the tutorial dialog and does nothing else.
 */
package kr.co.sylatra.member.login;

import android.content.DialogInterface;

/** Dismisses the tutorial info dialog. */
class TutorialDismissListener implements DialogInterface.OnClickListener {
   final LoginTutorialActivity activity;
   TutorialDismissListener(LoginTutorialActivity activity) { this.activity = activity; }
   @Override public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
