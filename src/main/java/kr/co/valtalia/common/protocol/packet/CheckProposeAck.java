package kr.co.valtalia.common.protocol.packet;

/**
 * The UserGroupB reply under another name its callers use. One message stands under
 * packet.CheckProposeAck, packet.ReadRecordSeven; the parser builds the last,
 * packet.ReadRecordSeven, so a cast to any of them holds.
 */
public class CheckProposeAck extends UserGroupB {
}
