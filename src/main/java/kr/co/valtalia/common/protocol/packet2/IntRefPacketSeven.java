package kr.co.valtalia.common.protocol.packet2;

/**
 * A SchoolReply under another name its callers use. One message stands under
 * packet2.MySchoolListAck, packet2.IntRefPacketSeven; the parser builds the last,
 * packet2.IntRefPacketSeven, so a cast to any of them holds.
 */
public class IntRefPacketSeven extends MySchoolListAck {
}
