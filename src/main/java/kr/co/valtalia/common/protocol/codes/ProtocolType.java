/*
 * Maps a message type number, taken from a Header2, to a flag and a readable name through two
 * parallel static tables that use the type as the index. The static initializer fills both tables
 * when the class is first used. Each table holds 51 entries, so the type numbers they cover run
 * from 0 to 50.
 */
package kr.co.valtalia.common.protocol.codes;

import kr.co.valtalia.common.protocol.header.Header2;

public class ProtocolType {

	public ProtocolType() {

    }

    public final static char[] FLAGS;
    public final static String[] NAMES;
    /**
     * Types 51 and above return 0, and the char is widened to int. A negative type passes this
     * test and the array access throws ArrayIndexOutOfBoundsException. Example: type 13 returns 3,
     * and type 60 returns 0.
     */
    public static int getFlag(Header2 e)
   	{
   		return ( e.type >= 51 ? 0 : FLAGS[e.type] );
   	}
    /**
     * Types 51 and above fall back to entry 0, so type 60 gives PROTOCOL_TYPE_NONE.
     */
    public static String getName(Header2 e)
   	{
       return (e.type >= 51 ? NAMES[0] : NAMES[e.type]);
   	}

    static
    {
   	 NAMES = new String[] {"PROTOCOL_TYPE_NONE", "TALK_ROOM_LIST_REQ", "TALK_ROOM_LIST_ACK", "TALK_ROOM_INFO_REQ", 
   	 "TALK_ROOM_INFO_ACK", "TALK_ROOM_MEMBER_REQ", "TALK_ROOM_MEMBER_ACK", "TALK_CREATE_ROOM_REQ", "TALK_CREATE_ROOM_ACK", 
   	 "TALK_INVITE_ROOM_REQ", "TALK_INVITE_ROOM_ACK", "TALK_LEAVE_ROOM_REQ", "TALK_LEAVE_ROOM_ACK", "TALK_SEND_ROOM_IMAGE_REQ", 
   	 "TALK_SEND_ROOM_IMAGE_ACK", "TALK_SEND_ROOM_MESSAGE_REQ", "TALK_SEND_ROOM_MESSAGE_ACK", "TALK_ROOM_MESSAGE_LIST_REQ", 
   	 "TALK_ROOM_MESSAGE_LIST_ACK", "TALK_ROOM_CHANGE_STATUS_REQ", "TALK_ROOM_CHANGE_STATUS_ACK", "TALK_ROOM_ECHO_MESSAGE_REQ", 
   	 "TALK_ROOM_ECHO_MESSAGE_ACK", "TALK_UPDATE_VIEWING_MESSAGE_ID_REQ", "TALK_UPDATE_VIEWING_MESSAGE_ID_ACK", "TALK_CHANNEL_LIST_REQ", 
   	 "TALK_CHANNEL_LIST_ACK", "TALK_ROOMS_IN_CHANNEL_REQ", "TALK_ROOMS_IN_CHANNEL_ACK", "TALK_CHANNEL_MEMBER_REQ", "TALK_CHANNEL_MEMBER_ACK", 
   	 "TALK_SEARCH_REQ", "TALK_SEARCH_ACK", "TALK_CREATE_OPEN_ROOM_REQ", "TALK_CREATE_OPEN_ROOM_ACK", "TALK_ENTER_OPEN_ROOM_REQ", 
   	 "TALK_ENTER_OPEN_ROOM_ACK", "TALK_INVITE_OPEN_ROOM_REQ", "TALK_INVITE_OPEN_ROOM_ACK", "TALK_CHANNEL_IN_OUT_REQ", 
   	 "TALK_CHANNEL_IN_OUT_ACK", "TALK_STYLE_LIST_REQ", "TALK_STYLE_LIST_ACK", "TALK_BAN_REQ", "TALK_BAN_ACK", "TALK_BAN_NOTIFY", 
   	 "TALK_TOTAL_USER_REQ", "TALK_TOTAL_USER_ACK", "TALK_EVENT_PUSH_RECV_REQ", "TALK_USER_PUSH_ENABLE_REQ", "TALK_USER_PUSH_ENABLE_ACK" };
   	FLAGS = new char[] {0 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,3 ,3 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2
   		         	,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2 ,2, 2, 2, 2, 2, 1, 1, 1, 2, 2};
    }

}
