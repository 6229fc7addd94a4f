package kr.co.valtalia.common.protocol.group;

/**
 * The RefPacketG reply under another name its callers use. One message stands under
 * packet.GroupInfoAck, message.GroupInfoAck, group.GroupInfoAck; the parser builds the last,
 * group.GroupInfoAck, so a cast to any of them holds.
 */
public class GroupInfoAck extends kr.co.valtalia.common.protocol.message.GroupInfoAck {
}
