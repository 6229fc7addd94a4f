/*
 * Dialog button handler for the school registration screen that closes the dialog and then runs an
 * optional follow-up action.
 */
package kr.co.sylatra.member.join.school.ui;

import android.content.DialogInterface;

class DismissAndRunSchoolListener implements DialogInterface.OnClickListener {
   final RegisterSchoolAct activity;
   private final Runnable onConfirm;

   DismissAndRunSchoolListener(RegisterSchoolAct activity, Runnable onConfirm) {
      this.activity = activity;
      this.onConfirm = onConfirm;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // The action may be null, in which case the button only closes the dialog.
      if(this.onConfirm != null) {
         this.onConfirm.run();
      }
   }
}
