package kr.co.valtalia.common.protocol.packet;

/**
 * The UserGroupB reply under another name its callers use. One message stands under
 * packet.BookmarkUserAck, packet.ReadRecordTwo; the parser builds the last, packet.ReadRecordTwo,
 * so a cast to any of them holds.
 */
public class ReadRecordTwo extends BookmarkUserAck {
}
