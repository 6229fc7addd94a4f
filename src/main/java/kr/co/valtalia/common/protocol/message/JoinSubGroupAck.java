package kr.co.valtalia.common.protocol.message;

/**
 * An int and three string buffers, read as RefBatchReaderF reads them.
 */
public class JoinSubGroupAck extends RefBatchReaderF {
}
