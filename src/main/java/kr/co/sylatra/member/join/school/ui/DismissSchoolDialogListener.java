/*
 * Dialog button handler for the school selection screen that only closes the dialog.
 */
package kr.co.sylatra.member.join.school.ui;

import android.content.DialogInterface;

class DismissSchoolDialogListener implements DialogInterface.OnClickListener {
   final SelectSchoolPageAct activity;

   DismissSchoolDialogListener(SelectSchoolPageAct activity) {
      this.activity = activity;
   }

   /**
    * Which button was pressed makes no difference here.
    */
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
