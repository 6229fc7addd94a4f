package kr.co.valtalia.common.protocol.packet;

/**
 * The UserGroupB reply under another name its callers use. One message stands under
 * packet.DetailProfileAck, packet.UserProfilePacket, packet.IntTripleRecordResultPacket; the
 * parser builds the last, packet.IntTripleRecordResultPacket, so a cast to any of them holds.
 */
public class UserProfilePacket extends DetailProfileAck {
}
