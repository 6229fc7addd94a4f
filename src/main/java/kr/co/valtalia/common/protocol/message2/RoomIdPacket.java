package kr.co.valtalia.common.protocol.message2;

/**
 * An int and three string buffers, read as RecordDetailPacket reads them.
 */
public class RoomIdPacket extends RecordDetailPacket {
}
