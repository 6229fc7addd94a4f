/*
 * Runs on a certify reply whose integer body length is 27, the only value that passes the check.
 * It locks the page's buttons, marks the activity certified and shows a message whose confirmation
 * ends the flow with a negative result.
 */
package kr.co.sylatra.member.login;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.message3.IntBodyMessage;
import kr.co.sylatra.member.R;

/** Handles responses when the account cannot join due to restrictions. */
class CannotJoinTask implements Runnable {
   final CertifyPage owner;
   private final ProtocolMessage response;
   CannotJoinTask(CertifyPage owner, ProtocolMessage response) {
      this.owner = owner;
      this.response = response;
   }
   @Override public void run() {
      IntBodyMessage body = (IntBodyMessage)response;
      if ( 1 != body.length && 27 == body.length ){
         owner.nextButton.setEnabled(false);
         owner.reRequestButton.setEnabled(false);
         // With certified set, SmsCodeReceiver stops filling in codes from later messages.
         owner.activity.certified = true;
         owner.activity.showMessage( owner.activity.getString(R.string.msg_cannot_join_in_five_days), new RetryLoginTask(this) );
      }
   }
}
