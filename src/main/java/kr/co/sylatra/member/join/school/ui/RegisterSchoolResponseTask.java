/*
 * Routes a server message to the school registration activity after hiding its progress indicator.
 * Category 129 type 8 goes to the school info handler, category 129 type 10 to the member detail
 * handler, and category 130 type 6 to the school update handler. Other messages are dropped, and
 * nothing runs once the activity is finishing.
 */
package kr.co.sylatra.member.join.school.ui;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet.UpdateMyInfoAck;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordResultPacket;
import kr.co.valtalia.common.protocol.packet2.UpdateSchoolInfoAck;

class RegisterSchoolResponseTask implements Runnable {
   final RegisterSchoolAct activity;
   private final ProtocolMessage msg;

   RegisterSchoolResponseTask(RegisterSchoolAct activity, ProtocolMessage msg) {
      this.activity = activity;
      this.msg = msg;
   }

   public void run() {
      if(!this.activity.isFinishing()) {
         // Progress is hidden before dispatch, so it is also cleared for messages that no case
         // handles.
         this.activity.hideProgress();
         if(this.msg.header.category == 129) {
            switch(this.msg.header.type) {
            case 8:
               IntTripleRecordResultPacket result = (IntTripleRecordResultPacket)this.msg;
               // Only a count of 1 is forwarded; any other count, for example 4, is ignored
               // without a message.
               if(result != null && result.count == 1) {
                  this.activity.handleSchoolInfoResult(result);
               }
               break;
            case 10:
               this.activity.handleMemberDetailResult((UpdateMyInfoAck)this.msg);
               break;
            default:
               break;
            }
         } else if(this.msg.header.category == 130) {
            switch(this.msg.header.type) {
            case 6:
               // The cast assumes the header matches the class, and a mismatched message throws
               // ClassCastException.
               this.activity.handleSchoolUpdateResult((UpdateSchoolInfoAck)this.msg);
               break;
            default:
               break;
            }
         }
      }
   }
}
