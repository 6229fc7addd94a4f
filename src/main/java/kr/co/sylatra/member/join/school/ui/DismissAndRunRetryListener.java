/*
 * Dialog button handler for retry prompts on the photo screen that closes the dialog and then runs
 * an optional action.
 */
package kr.co.sylatra.member.join.school.ui;

import android.content.DialogInterface;

class DismissAndRunRetryListener implements DialogInterface.OnClickListener {
   final JoinPhotoRegisterAct activity;
   private final Runnable onConfirm;

   DismissAndRunRetryListener(JoinPhotoRegisterAct activity, Runnable onConfirm) {
      this.activity = activity;
      this.onConfirm = onConfirm;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // The action is skipped when null, so the button then only dismisses.
      if(this.onConfirm != null) {
         this.onConfirm.run();
      }
   }
}
