/*
 * Brings the activity's room info and list state up to date after a message-list reply. Flag 11
 * passes ack.value to the start index lookup and flag 13 reloads the room. Flag 14 converts
 * ack.value and ack.data into entries and applies them. Any other flag passes ack.value to the
 * part index lookup.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

import kr.co.valtalia.common.protocol.message2.LongRecordReply;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.model.ChatMessage;
import kr.co.sylatra.member.talk.model.ChatRoom;

/**
 * Handles a message-list reply on the activity: refreshes room info, then dispatches on ack.flag.
 */
class MsgListAckHandler implements Runnable {

    final RoomEntryActivity activity;
    private final LongRecordReply ack;

    MsgListAckHandler( RoomEntryActivity activity, LongRecordReply ack ) {
        this.activity = activity;
        this.ack = ack;
    }

    @Override
    public void run() {
        try {
            ChatRoom roomData = TalkDbAgent.getRoom( activity.roomId );
            if ( roomData != null ) {
                // If the database has no row for the room, the previous roomInfo stays in place.
                activity.roomInfo = roomData;
            }
            if ( ack.flag == 11 ) {
                activity.findMsgIndexForStart( ack.value );
            } else if ( ack.flag == 13 ) {
                activity.reloadRoom();
            } else if ( ack.flag == 14 ) {
                activity.applyMessageList( activity.messageStore.convertBufferToEntries( ack.value, ack.data ) );
                // Flag 14 returns early, so isListLoaded is not set and no received notification
                // is raised for it.
                return;
            } else {
                activity.findMsgIndexForPart( ack.value );
            }

            activity.isListLoaded = true;

            // While the keyguard is locked, no received notification is raised for the room's last
            // message.
            if ( !AppUtils.isKeyguardLocked() ) {
                ChatMessage tmpMsg = TalkDbAgent.getLastMsg( activity.roomId );
                if ( tmpMsg == null ) {
                    return;
                }
                activity.notifyMessageReceived( tmpMsg );
            }
        } catch ( Exception e ) {
            activity.isListLoaded = true;
            Log.e( "RoomEntryActivity", "runOnUiThread Error : TALK_ROOM_MESSAGE_LIST_ACK" );
        }
    }

}
