/*
 * Closes a selection dialog and hands the chosen item's index, boxed as an Integer, to the
 * supplied result callback.
 */
package kr.co.sylatra.member.join.school.ui;

import android.content.DialogInterface;

import kr.co.valtalia.common.skin.SkinSelectDialog;
import kr.co.sylatra.member.common.callback.ResultCallback;

class ChoiceDialogListener implements DialogInterface.OnClickListener {
   final JoinPhotoRegisterAct activity;
   private final ResultCallback listener;

   ChoiceDialogListener(JoinPhotoRegisterAct activity, ResultCallback listener) {
      this.activity = activity;
      this.listener = listener;
   }

   public void onClick(DialogInterface dialog, int which) {
      ((SkinSelectDialog)dialog).dismiss();
      // which is the position of the tapped item, and PhotoSourceListener, for instance, reads 0
      // as camera and 1 as gallery.
      this.listener.onResult(Integer.valueOf(which));
   }
}
