/*
 * Confirm-button handler: it dismisses the dialog, then asks the activity to send a one-to-one
 * request. The request carries the current member's key, read from the app singleton at click
 * time, and the two IDs captured when the listener was built.
 */
package kr.co.sylatra.member.love.mypropose;

import android.content.DialogInterface;

import kr.co.sylatra.member.MemberApp;

class ConfirmActionListener implements DialogInterface.OnClickListener {
  final MatchedProposeActivty  activity;
  
  private final long           firstId;
  private final long           secondId;
  
  ConfirmActionListener(MatchedProposeActivty activity, long firstId,
      long secondId) {
    this.activity = activity;
    this.firstId  = firstId;
    this.secondId = secondId;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.sendOneToOneRequest(MemberApp.getInstance()
                                          .getMidKey(),
                                 firstId, secondId);
  }
}
