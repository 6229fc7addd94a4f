/*
 * Dialog button handler that dismisses the dialog and then finishes the compose activity,
 * whichever button was pressed.
 */
package kr.co.sylatra.member.board;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnClickListener {
   final BoardComposeActivity activity;

   FinishOnDismissListener(BoardComposeActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      this.activity.finish();
   }
}
