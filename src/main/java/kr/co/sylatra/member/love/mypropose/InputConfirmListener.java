/*
 * Confirm handler for the phone-number input dialog. It passes the typed number and the two IDs
 * captured at construction to the activity's phone-exchange request.
 */
package kr.co.sylatra.member.love.mypropose;

import android.content.DialogInterface;

import kr.co.valtalia.common.skin.SmsInputDialog;

class InputConfirmListener implements DialogInterface.OnClickListener {
  final MatchedProposeActivty  activity;
  
  private final long firstId;
  private final long secondId;
  
  InputConfirmListener(MatchedProposeActivty activity, long firstId,
      long secondId) {
    this.activity = activity;
    this.firstId  = firstId;
    this.secondId = secondId;
  }
  
  @Override
  public void onClick(DialogInterface dialog,
      int which) {
    // The text is read before dismissing. The cast requires this listener to be attached to a
    // SmsInputDialog; any other dialog throws ClassCastException here.
    String phoneNumber = ((SmsInputDialog)dialog).getInputText();
    dialog.dismiss();
    activity.requestPhoneExchange(firstId, secondId, phoneNumber);
  }
}
