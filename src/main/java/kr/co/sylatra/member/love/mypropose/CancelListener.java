/*
 * Dialog button handler whose only effect is to dismiss the dialog it is attached to, changing no
 * activity state.
 */
package kr.co.sylatra.member.love.mypropose;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
  final MatchedProposeActivty  activity;
  
  CancelListener(MatchedProposeActivty activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
