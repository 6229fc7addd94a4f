/*
 * Handles the response popup's buttons by dismissing it. Only the positive button also stores true
 * under pref_not_want_view_response_popup, and the attention state is not changed.
 */
package kr.co.sylatra.member.board;

import android.content.DialogInterface;

class ResponsePopupDismissListener implements DialogInterface.OnClickListener {
   final BoardComposeActivity activity;

   ResponsePopupDismissListener(BoardComposeActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
         kr.co.valtalia.common.PreferenceUtils.setBoolean(this.activity, "pref_not_want_view_response_popup", true);
      }
      dialog.dismiss();
   }
}
