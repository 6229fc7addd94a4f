/*
 * Dialog button handler for the school selection screen that closes the dialog and then always
 * runs its action.
 */
package kr.co.sylatra.member.join.school.ui;

import android.content.DialogInterface;

class RunOnClickListener implements DialogInterface.OnClickListener {
   final SelectSchoolPageAct activity;
   private final Runnable action;

   RunOnClickListener(SelectSchoolPageAct activity, Runnable action) {
      this.activity = activity;
      this.action = action;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // Unlike the optional-action listeners, this one does not check the action, so a null action
      // throws NullPointerException.
      this.action.run();
   }
}
