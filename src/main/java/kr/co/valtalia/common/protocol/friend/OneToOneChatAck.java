package kr.co.valtalia.common.protocol.friend;

/**
 * The UserGroupE reply under another name its callers use. One message stands under
 * packet.OneToOneChatAck, friend.OneToOneChatAck; the parser builds the last,
 * friend.OneToOneChatAck, so a cast to any of them holds.
 */
public class OneToOneChatAck extends kr.co.valtalia.common.protocol.packet.OneToOneChatAck {
}
