package kr.co.valtalia.common.protocol.packet2;

/**
 * An int and three string buffers, read as SchoolTimestampListAck reads them.
 */
public class FriendResponse extends SchoolTimestampListAck {
}
