/*
 * Merges a send-message reply into the open room's list and notifies the activity. It goes on only
 * when a message is extracted from the packet, its send state isn't -1 and it belongs to the
 * current room. It then refreshes room info from the database, inserts or updates the message near
 * the tail and re-sorts the tail. Finally it recomputes date markers from the message's position
 * and raises the notifications.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

import kr.co.valtalia.common.protocol.message2.RecordDetailPacket;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.model.ChatMessage;
import kr.co.sylatra.member.talk.model.ChatRoom;

class SendMsgAckHandler implements Runnable {

    final RoomEntryActivity activity;
    private final RecordDetailPacket ack;

    SendMsgAckHandler( RoomEntryActivity activity, RecordDetailPacket ack ) {
        this.activity = activity;
        this.ack = ack;
    }

    @Override
    public void run() {
        try {
            ChatMessage fMsg = activity.messageStore.extractMsgEntry( ack );
            if ( fMsg != null && fMsg.getSendState() != -1 && fMsg.getRoomId() == activity.roomId ) {
                ChatRoom roomData = TalkDbAgent.getRoom( activity.roomId );
                if ( roomData != null ) {
                    activity.roomInfo = roomData;
                }
                activity.messageStore.insertOrUpdateTail( fMsg );
                // The position is read before sortTailPart runs, so makeupDateFrom starts from the
                // index the message had before the re-sort.
                int pos = activity.messageStore.indexOfEntry( fMsg );

                activity.messageStore.sortTailPart( activity.roomId );

                if ( activity.messageAdapter != null ) {
                    activity.messageAdapter.notifyDataSetChanged();
                }
                if ( activity.messageStore.makeupDateFrom( activity.roomInfo, pos ) && activity.messageAdapter != null ) {
                    activity.messageAdapter.notifyDataSetChanged();
                }
                // The received notification is skipped while the keyguard is locked; the sent
                // notification is raised either way.
                if ( !AppUtils.isKeyguardLocked() ) {
                    activity.notifyMessageReceived( fMsg );
                }
                if ( fMsg != null ) {
                    activity.notifyMessageSent( fMsg );
                }
            }
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "Thread Error : TALK_SEND_ROOM_MESSAGE_ACK" );
        }
    }

}
