package kr.co.valtalia.common.protocol.packet2;

/**
 * A SchoolReply under another name its callers use. One message stands under
 * packet2.RecommendFriendListAck, packet2.IntRefPacketNine; the parser builds the last,
 * packet2.IntRefPacketNine, so a cast to any of them holds.
 */
public class IntRefPacketNine extends RecommendFriendListAck {
}
