/*
 * Handles the response popup's buttons. Only the positive button also stores true under
 * pref_not_want_view_response_popup; every button then dismisses the dialog and sets attention
 * checked.
 */
package kr.co.sylatra.member.board;

import android.content.DialogInterface;

class ResponsePopupConfirmListener implements DialogInterface.OnClickListener {
   final BoardComposeActivity activity;

   ResponsePopupConfirmListener(BoardComposeActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
         kr.co.valtalia.common.PreferenceUtils.setBoolean(this.activity, "pref_not_want_view_response_popup", true);
      }
      dialog.dismiss();
      this.activity.setAttentionChecked(true);

   }
}
