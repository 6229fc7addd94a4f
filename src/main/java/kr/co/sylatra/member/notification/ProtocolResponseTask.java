/*
 * Runnable that applies one server response to the notification screen. Unless the activity is
 * finishing, it first hides the progress view. It then picks a handler by the header's category
 * and type and casts the message to the packet class that handler takes. Each handler is a static
 * NotificationAct method. Any category and type pair not listed is dropped, but only after the
 * progress view has been hidden.
 */
package kr.co.sylatra.member.notification;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.messages2.DeleteBoardAck;
import kr.co.valtalia.common.protocol.packet.ResponseFriendAck;
import kr.co.valtalia.common.protocol.packet.ResponseOneToOneChatAck;
import kr.co.valtalia.common.protocol.packet.DeleteNoticeAck;
import kr.co.valtalia.common.protocol.packet.UserGroupB;
import kr.co.valtalia.common.protocol.packet2.ResponseExchangePhoneNumberAck;
import kr.co.valtalia.common.protocol.packet2.ResponseAuthSchoolMateAck;

class ProtocolResponseTask implements Runnable {
    final NotificationAct activity;
    private final ProtocolMessage response;

    ProtocolResponseTask(NotificationAct paramNotificationAct, ProtocolMessage paramProtocolMessage)
    {
      this.activity = paramNotificationAct;
      this.response = paramProtocolMessage;
    }

    public void run()
    {
      // A finishing activity gets no update, and its progress view is left as it is.
      if (!this.activity.isFinishing()) {
        this.activity.hideProgress();
        // Category 129 handles types 14, 12, 46 and 50, each cast to a different class before its
        // handler is called.
        if (this.response.header.category == 129) {
          switch (this.response.header.type) {
          case 14:
            // Each cast requires the message for this category and type to be an instance of that
            // class; any other message throws ClassCastException here.
            NotificationAct.handleReadRecordEight(this.activity, (DeleteNoticeAck)this.response);
            break;
          case 12:
            NotificationAct.handleUserGroupB(this.activity, (UserGroupB)this.response);
            break;
          case 46:
            NotificationAct.handleIntTripleRecordAckPacket(this.activity, (ResponseFriendAck)this.response);
            break;
          case 50:
            NotificationAct.handleIntTripleRecordSyncPacket(this.activity, (ResponseOneToOneChatAck)this.response);
            break;
          default:
            break;
          }
        } else if (this.response.header.category == 130) {
          // Category 130 handles only types 22 and 26; the default written first still applies to
          // every other type and does nothing.
          switch (this.response.header.type) {
          default:
            break;
          case 22:
            NotificationAct.handleResponseAuthSchoolMateAck(this.activity, (ResponseAuthSchoolMateAck)this.response);

            break;
          case 26:
            NotificationAct.handleResponseExchangePhoneNumberAck(this.activity, (ResponseExchangePhoneNumberAck)this.response);
            break;
          }

        } else if (this.response.header.category == 132)
        {
          // Category 132 handles only type 4; other types match no case and do nothing.
          switch (this.response.header.type) {
          case 4:
            NotificationAct.handleDeleteBoardAck(this.activity, (DeleteBoardAck)this.response);
            break;
          }
        }
      }
    }
  }
