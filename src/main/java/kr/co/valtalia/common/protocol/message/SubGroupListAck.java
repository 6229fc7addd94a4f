package kr.co.valtalia.common.protocol.message;

/**
 * The RefPacketAe reply under another name its callers use. One message stands under
 * message.SubGroupListAck, group.SubGroupListAck; the parser builds the last,
 * group.SubGroupListAck, so a cast to any of them holds.
 */
public class SubGroupListAck extends RefPacketAe {
}
