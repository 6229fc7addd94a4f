/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed; the compose
 * activity keeps running.
 */
package kr.co.sylatra.member.board;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
   final BoardComposeActivity activity;

   DismissListener(BoardComposeActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
