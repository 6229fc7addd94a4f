/*
 * Routes a server message to the school selection activity after refreshing its UI. Category 130
 * types 18, 28 and 36 go to the school exit, school list and invite list handlers. Category 129
 * type 8 goes to the member info handler only when its count is 1 or 4, and type 38 goes to the
 * invite count handler. Other messages are dropped, and nothing runs once the activity is
 * finishing.
 */
package kr.co.sylatra.member.join.school.ui;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordResultPacket;
import kr.co.valtalia.common.protocol.packet.InviteCountListAck;
import kr.co.valtalia.common.protocol.packet2.InviteSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.MySchoolListAck;
import kr.co.valtalia.common.protocol.packet2.InviteListAck;

class SelectSchoolResponseTask implements Runnable {
   final SelectSchoolPageAct activity;
   private final ProtocolMessage msg;

   SelectSchoolResponseTask(SelectSchoolPageAct activity, ProtocolMessage msg) {
      this.activity = activity;
      this.msg = msg;
   }

   public void run() {
      if(!this.activity.isFinishing()) {
         // refreshUi runs for every message, including ones no case handles.
         this.activity.refreshUi();
         if(this.msg.header.category == 130) {
            switch(this.msg.header.type) {
            case 18:
               // Each cast assumes the header matches the class, and a mismatch throws
               // ClassCastException.
               this.activity.onSchoolExitResponse((InviteSchoolMateAck)this.msg);
               break;
            case 28:
               this.activity.onSchoolListResponse((MySchoolListAck)this.msg);
               break;
            case 36:
               this.activity.onInviteListResponse((InviteListAck)this.msg);
               break;
            default:
               break;
            }
         } else if(this.msg.header.category == 129) {
            switch(this.msg.header.type) {
            case 8:
               IntTripleRecordResultPacket result = (IntTripleRecordResultPacket)this.msg;
               // Counts 1 and 4 are both forwarded, while any other count, such as 2, is ignored.
               if(result != null && (result.count == 1 || result.count == 4)) {
                  this.activity.onMemberInfoResponse(result);
               }
               break;
            case 38:
               this.activity.onInviteCountResponse((InviteCountListAck)this.msg);
               break;
            default:
               break;
            }
         }
      }
   }
}
