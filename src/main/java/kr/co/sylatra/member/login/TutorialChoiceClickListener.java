/*
 * Ends the tutorial with a negative result when the dialog's positive button carries Integer tag
 * 1, then closes the dialog.
 */
package kr.co.sylatra.member.login;

import android.content.DialogInterface;

import kr.co.valtalia.common.skin.SkinAlertDialog;

/** Ends the tutorial for the tagged choice, then dismisses the dialog. */
class TutorialChoiceClickListener implements DialogInterface.OnClickListener {
   final LoginTutorialActivity activity;
   TutorialChoiceClickListener(LoginTutorialActivity activity) { this.activity = activity; }
   @Override public void onClick(DialogInterface dialog, int which) {
      SkinAlertDialog aDialog = (SkinAlertDialog)dialog;
      // The tag is read from the positive button whichever button was clicked, so tag 1 ends the
      // tutorial even on a negative click.
      if ( aDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null ) {
         Object tag = aDialog.getButton(DialogInterface.BUTTON_POSITIVE).getTag();
         if( tag != null && tag instanceof Integer ) {
            switch ((Integer)tag) {
               case 1:
                  activity.finishWithResult(false);
                  break;
               default:
                  break;
            }
         }
      }
      // The dialog is dismissed on every path.
      dialog.dismiss();
   }
}
