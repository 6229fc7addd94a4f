/*
 * Handles a button on the login cancel dialog by reading an Integer tag from the positive button.
 * Tag 1 calls handleCertifyChoice(false); a missing button, a missing tag or any other value does
 * nothing beyond closing the dialog.
 */
package kr.co.sylatra.member.login;

import android.content.DialogInterface;

import kr.co.valtalia.common.skin.SkinAlertDialog;

/** Executes the appropriate action, then dismisses the dialog box. */
class LoginCancelDialogListener implements DialogInterface.OnClickListener {
   final LoginRegisterActivity activity;
   LoginCancelDialogListener(LoginRegisterActivity activity) { this.activity = activity; }
   @Override public void onClick(DialogInterface dialog, int which) {
      SkinAlertDialog aDialog = (SkinAlertDialog)dialog;
      if ( aDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null ) {
         Object tag = aDialog.getButton(DialogInterface.BUTTON_POSITIVE).getTag();
         if( tag != null && tag instanceof Integer ) {
            switch ( (Integer)tag ) {
               case 1:
                  activity.handleCertifyChoice(false);
                  break;
               default:
                  break;
            }
         }
      }
      // The dialog is closed on every path, including when the tag is absent or unknown.
      dialog.dismiss();
   }
}
