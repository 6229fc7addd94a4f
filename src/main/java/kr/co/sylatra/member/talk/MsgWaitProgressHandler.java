/*
 * Reacts to progress callbacks for a message transfer. It changes the matching message's content
 * type in memory and in the database, then refreshes the list. Both callbacks find the message by
 * scanning the room's entries from the end for one whose getUpdatedAt equals the callback id; the
 * progress and max values are not used. Nothing happens while the activity is finishing or when
 * the store returns no list for the room.
 */
package kr.co.sylatra.member.talk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.general.HandlerMsgProgress;
import kr.co.sylatra.member.talk.model.ChatMessage;

/**
 * activity2 is the room activity whose store and list are changed; the plain Activity argument
 * goes to the HandlerMsgProgress base.
 */
class MsgWaitProgressHandler extends HandlerMsgProgress {

    final RoomEntryActivity activity2;

    MsgWaitProgressHandler( RoomEntryActivity activity2, Activity activity, long progressTime ) {
        super( activity, progressTime );
        this.activity2 = activity2;
    }

    @Override
    public void onProgress( long progress, long max, long id ) {
        try {
            ArrayList<ChatMessage> msgList = activity2.messageStore.getEntries( activity2.roomId );
            if ( !activity2.isFinishing() && msgList != null ) {
                ChatMessage msg = null;
                // Scanning backwards finds the newest match first. With an empty list, i starts at
                // -1 and the loop ends at once.
                int i = msgList.size() - 1;
                while ( true ) {
                    if ( i >= 0 ) {
                        if ( msgList.get( i ).getUpdatedAt() == id ) {
                            msg = msgList.get( i );
                            break;
                        }
                        i--;
                    } else {
                        break;
                    }
                }
                // Only a message with content type 3 moves to 4 and has its progress reset to 0;
                // other types are left alone.
                if ( msg != null && msg.getContentType() == 3 ) {
                    msg.setContentType( 4 );
                    msg.setProgress( 0 );
                    TalkDbAgent.updateMsgNoTransfer( msg, 4 );
                    activity2.refreshMessageList();
                }
            }
        } catch ( Exception e ) {
            Log.e( "HandlerMsgProgress", "onWait4MsgTimeout()" );
        }
    }

    @Override
    public void onFinish( long progress, long max, long id ) {
        try {
            ArrayList<ChatMessage> msgList = activity2.messageStore.getEntries( activity2.roomId );
            if ( !activity2.isFinishing() && msgList != null ) {
                ChatMessage msg = null;
                int i = msgList.size() - 1;
                while ( true ) {
                    if ( i >= 0 ) {
                        if ( msgList.get( i ).getUpdatedAt() == id ) {
                            msg = msgList.get( i );
                            break;
                        }
                        i--;
                    } else {
                        break;
                    }
                }
                // Any type other than 1 or 2 becomes 5, with progress reset to 0. For example,
                // type 3 or 4 becomes 5, while type 1 stays unchanged.
                if ( msg != null && msg.getContentType() != 1 && msg.getContentType() != 2 ) {
                    msg.setContentType( 5 );
                    msg.setProgress( 0 );
                    TalkDbAgent.updateMsgNoTransfer( msg, 5 );
                    activity2.refreshMessageList();
                }
            }
        } catch ( Exception e ) {
            Log.e( "HandlerMsgProgress", "onDone4MsgTimeout()" );
        }
    }

}
