/*
 * Click handler that closes the dialog and then runs an optional action on the same thread; a null
 * action means dismiss only.
 */
package kr.co.sylatra.member.login;

import android.content.DialogInterface;

/** Dismisses the dialog and executes a runnable action. */
class LoginRunnableClickListener implements DialogInterface.OnClickListener {
   final LoginRegisterActivity activity;
   private final Runnable action;
   LoginRunnableClickListener(LoginRegisterActivity activity, Runnable action) {
      this.activity = activity;
      this.action = action;
   }
   @Override public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // Because the dialog is already dismissed, the action can open a new dialog or finish the
      // activity without conflict.
      if ( action != null ) action.run();
   }
}
