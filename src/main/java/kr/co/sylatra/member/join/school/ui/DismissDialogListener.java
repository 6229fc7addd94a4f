/*
 * Dialog button handler for the photo screen that only closes the dialog, with no follow-up.
 */
package kr.co.sylatra.member.join.school.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
   final JoinPhotoRegisterAct activity;

   DismissDialogListener(JoinPhotoRegisterAct activity) {
      this.activity = activity;
   }

   /**
    * The button index is ignored, so every button using this listener behaves the same.
    */
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
