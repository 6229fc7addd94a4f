package kr.co.sylatra.member.login;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet.UpdateMyInfoAck;

/** Processes packets received after registration actions succeed or fail. */
class ProtocolResponseTask implements Runnable {
   final LoginPhotoRegisterAct activity;
   private final ProtocolMessage response;
   ProtocolResponseTask(LoginPhotoRegisterAct activity, ProtocolMessage response) {
      this.activity = activity;
      this.response = response;
   }
   @Override public void run() {
      // Replies that arrive after the activity starts finishing are dropped.
      if ( activity.isFinishing() ) return;
      activity.hideProgress();

      // Only type 129 with command 10 is handled; every other reply just hides the progress
      // indicator.
      if ( response.header.category == 129 ) {
         switch ( response.header.type ) {
            case 10: {
               // The cast requires that reply to arrive as an UpdateMyInfoAck.
               UpdateMyInfoAck pkt = (UpdateMyInfoAck)response;
               activity.onUpdateMyInfoAck(pkt);
            }
               break;
            default:
               break;
         }
      }
   }
}
