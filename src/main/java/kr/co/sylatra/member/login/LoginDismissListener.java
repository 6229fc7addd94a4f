/*
 * Closes the dialog it is attached to and does nothing else; the activity reference is not used.
 */
package kr.co.sylatra.member.login;

import android.content.DialogInterface;

/** Dismisses the current dialog box. */
class LoginDismissListener implements DialogInterface.OnClickListener {
   final LoginRegisterActivity activity;
   LoginDismissListener(LoginRegisterActivity activity) { this.activity = activity; }
   @Override public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
