/*
 * Dialog handler for the tutorial that dismisses the dialog and then runs the action.
 */
package kr.co.sylatra.member.login;

import android.content.DialogInterface;

/** Runs a runnable after the tutorial dialog is dismissed. */
class TutorialRunnableClickListener implements DialogInterface.OnClickListener {
   final LoginTutorialActivity activity;
   private final Runnable action;
   TutorialRunnableClickListener(LoginTutorialActivity activity, Runnable action) {
      this.activity = activity;
      this.action = action;
   }
   @Override public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // Unlike the other runnable listeners, there is no null check, so an action must always be
      // supplied.
      action.run();
   }
}
