/*
 * Dialog button handler for the photo registration screen that closes the dialog and then runs an
 * optional follow-up action.
 */
package kr.co.sylatra.member.join.school.ui;

import android.content.DialogInterface;

class DismissAndRunClickListener implements DialogInterface.OnClickListener {
   final JoinPhotoRegisterAct activity;
   private final Runnable onConfirm;

   DismissAndRunClickListener(JoinPhotoRegisterAct activity, Runnable onConfirm) {
      this.activity = activity;
      this.onConfirm = onConfirm;
   }

   public void onClick(DialogInterface dialog, int which) {
      // The dialog is dismissed before the action runs; a null action leaves only the dismissal.
      dialog.dismiss();
      if(this.onConfirm != null) {
         this.onConfirm.run();
      }
   }
}
