package kr.co.valtalia.common.protocol.packet;

import kr.co.valtalia.common.protocol.friend.RequestFriendAck;

/**
 * The UserGroupD reply under another name its callers use. One message stands under
 * friend.RequestFriendAck, packet.FriendRequestAck, packet.AddFriendAck; the parser builds the
 * last, packet.AddFriendAck, so a cast to any of them holds.
 */
public class FriendRequestAck extends RequestFriendAck {
}
