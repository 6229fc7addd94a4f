package kr.co.valtalia.common.protocol.message2;

/**
 * An int and three string buffers, read as LongRecordReply reads them.
 */
public class RoomIdReply extends LongRecordReply {
}
