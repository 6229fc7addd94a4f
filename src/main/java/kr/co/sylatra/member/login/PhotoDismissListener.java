/*
 * Button handler that only closes its dialog; the photo activity reference is held but not used
 * here.
 */
package kr.co.sylatra.member.login;

import android.content.DialogInterface;

/** Dismisses the current dialog box. */
class PhotoDismissListener implements DialogInterface.OnClickListener {
   final LoginPhotoRegisterAct activity;
   PhotoDismissListener(LoginPhotoRegisterAct activity) { this.activity = activity; }
   @Override public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
