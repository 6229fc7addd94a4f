/*
 * Acts on the login choice dialog using the Integer tag on its positive button, whichever button
 * was pressed.
 */
package kr.co.sylatra.member.login;

import android.content.DialogInterface;

import kr.co.valtalia.common.skin.SkinAlertDialog;

/** Executes the appropriate action, then dismisses the dialog box. */
class LoginChoiceClickListener implements DialogInterface.OnClickListener {
   final LoginRegisterActivity activity;
   LoginChoiceClickListener(LoginRegisterActivity activity) { this.activity = activity; }
   @Override public void onClick(DialogInterface dialog, int which) {
      SkinAlertDialog aDialog = (SkinAlertDialog)dialog;
      if ( aDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null ) {
         Object tag = aDialog.getButton(DialogInterface.BUTTON_POSITIVE).getTag();
         if( tag != null && tag instanceof Integer ) {
            switch ( (Integer)tag ) {
               // Tag 2 ends the flow with a negative result.
               case 2: {
                  activity.finishWithResult(false);
                  break;
               }
               // Tag 1 continues with handleCertifyChoice(true), the opposite flag to the one the
               // cancel dialog passes.
               case 1:
                  activity.handleCertifyChoice(true);
                  break;
               default:
                  break;
            }
         }
      }
      // The dialog is dismissed after the action and on every path.
      dialog.dismiss();
   }
}
