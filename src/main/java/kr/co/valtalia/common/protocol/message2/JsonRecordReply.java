package kr.co.valtalia.common.protocol.message2;

/**
 * An int and three string buffers, read as ExtendedItemPacket reads them.
 */
public class JsonRecordReply extends ExtendedItemPacket {
}
