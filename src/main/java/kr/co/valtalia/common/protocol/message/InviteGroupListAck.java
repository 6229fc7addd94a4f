package kr.co.valtalia.common.protocol.message;

/**
 * An int and three string buffers, read as RefBatchReaderC reads them.
 */
public class InviteGroupListAck extends RefBatchReaderC {
}
