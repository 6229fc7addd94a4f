/*
 * Dialog button handler that just dismisses its dialog. Nothing else happens and no activity state
 * is touched.
 */
package kr.co.sylatra.member.love.mypropose;

import android.content.DialogInterface;

class CloseListener implements DialogInterface.OnClickListener {
  final MatchedProposeActivty  activity;
  
  CloseListener(MatchedProposeActivty activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
