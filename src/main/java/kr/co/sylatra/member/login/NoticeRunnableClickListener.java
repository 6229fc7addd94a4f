/*
 * Dialog button handler for the photo activity that dismisses first and then runs the given action
 * if it is not null.
 */
package kr.co.sylatra.member.login;

import android.content.DialogInterface;

/** Dismisses the dialog and runs the given action. */
class NoticeRunnableClickListener implements DialogInterface.OnClickListener {
   final LoginPhotoRegisterAct activity;
   private final Runnable action;
   NoticeRunnableClickListener(LoginPhotoRegisterAct activity, Runnable action) {
      this.activity = activity;
      this.action = action;
   }
   @Override public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // A null action is allowed and turns the button into a plain dismiss.
      if ( action != null ) action.run();
   }
}
