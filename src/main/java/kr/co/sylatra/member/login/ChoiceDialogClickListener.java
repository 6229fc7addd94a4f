/*
 * Relays a pick from a SkinSelectDialog by closing the dialog first and then passing the clicked
 * item's index to the callback.
 */
package kr.co.sylatra.member.login;

import android.content.DialogInterface;

import kr.co.valtalia.common.skin.SkinSelectDialog;
import kr.co.sylatra.member.common.callback.ResultCallback;

/** Dismisses the dialog box, then reports the selected choice. */
class ChoiceDialogClickListener implements DialogInterface.OnClickListener {
   final LoginPhotoRegisterAct activity;

   private final ResultCallback listener;
   ChoiceDialogClickListener(LoginPhotoRegisterAct activity, ResultCallback listener) {
      this.activity = activity;
      this.listener = listener;
   }
   @Override public void onClick(DialogInterface dialog, int which) {
      ((SkinSelectDialog)dialog).dismiss();
      // The int is boxed to an Integer, so a receiver such as PhotoSourceListener can cast the
      // Object straight back.
      listener.onResult(which);
   }
}
