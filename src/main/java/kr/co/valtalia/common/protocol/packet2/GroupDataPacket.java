package kr.co.valtalia.common.protocol.packet2;

/**
 * A SchoolReply under another name its callers use. One message stands under
 * packet2.GroupDataPacket, packet2.NewmarkListAck; the parser builds the last,
 * packet2.NewmarkListAck, so a cast to any of them holds.
 */
public class GroupDataPacket extends SchoolReply {
}
