package kr.co.valtalia.common.protocol.group;

/**
 * The RefPacketA reply under another name its callers use. One message stands under
 * message.AuthGroupUserAck, group.AuthGroupUserAck; the parser builds the last,
 * group.AuthGroupUserAck, so a cast to any of them holds.
 */
public class AuthGroupUserAck extends kr.co.valtalia.common.protocol.message.AuthGroupUserAck {
}
