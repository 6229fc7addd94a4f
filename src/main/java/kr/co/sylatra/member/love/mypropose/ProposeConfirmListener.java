/*
 * Confirm-button handler: it dismisses the dialog, then asks the activity to request a phone call.
 * The request uses the current member key from the app singleton and the propose ID captured at
 * construction.
 */
package kr.co.sylatra.member.love.mypropose;

import android.content.DialogInterface;

import kr.co.sylatra.member.MemberApp;

class ProposeConfirmListener implements DialogInterface.OnClickListener {
  final MatchedProposeActivty  activity;
  
  private final long proposeId;
  
  ProposeConfirmListener(MatchedProposeActivty activity, long proposeId) {
    this.activity  = activity;
    this.proposeId = proposeId;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.requestPhoneCall(MemberApp.getInstance().getMidKey(),
        proposeId);
  }
  
}
