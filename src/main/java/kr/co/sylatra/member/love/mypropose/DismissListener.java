/*
 * Dialog button handler with a single effect: the dialog is dismissed and the activity is left as
 * it was.
 */
package kr.co.sylatra.member.love.mypropose;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
  final MatchedProposeActivty  activity;
  
  DismissListener(MatchedProposeActivty activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
