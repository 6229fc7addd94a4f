package kr.co.sylatra.member.login;

import android.content.DialogInterface;

/** Executes a runnable action and dismisses the dialog. */
class ProfileRunnableClickListener implements DialogInterface.OnClickListener {
   final LoginPhotoRegisterAct activity;
   private final Runnable action;
   ProfileRunnableClickListener(LoginPhotoRegisterAct activity, Runnable action) {
      this.activity = activity;
      this.action = action;
   }
   /**
    * The dialog is dismissed before the action runs; a null action is skipped.
    */
   @Override public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      if ( action != null ) action.run();
   }
}
