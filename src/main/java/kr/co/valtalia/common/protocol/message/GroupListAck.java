package kr.co.valtalia.common.protocol.message;

/**
 * The RefPacketI reply under another name its callers use. One message stands under
 * message.GroupListAck, group.GroupDataAck; the parser builds the last, group.GroupDataAck, so a
 * cast to any of them holds.
 */
public class GroupListAck extends RefPacketI {
}
