/*
 * Handles a server message for the photo registration screen by hiding the loading indicator. It
 * then passes only a category 129, type 10 message, as an UpdateMyInfoAck, to the activity's
 * register-response handler.
 */
package kr.co.sylatra.member.join.school.ui;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet.UpdateMyInfoAck;

class JoinPhotoResponseTask implements Runnable {
   final JoinPhotoRegisterAct activity;
   private final ProtocolMessage msg;

   JoinPhotoResponseTask(JoinPhotoRegisterAct activity, ProtocolMessage msg) {
      this.activity = activity;
      this.msg = msg;
   }

   public void run() {
      // Ignored once the activity is finishing, so no view work runs on a closing screen.
      if(!this.activity.isFinishing()) {
         this.activity.hideLoading();
         if(this.msg.header.category == 129) {
            switch(this.msg.header.type) {
            case 10:
               JoinPhotoRegisterAct.callHandleRegisterResponse(this.activity, (UpdateMyInfoAck)this.msg);
               break;
            // Other types, and every category but 129, are dropped after the indicator is hidden.
            default:
               break;
            }
         }
      }
   }
}
