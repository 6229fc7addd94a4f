package kr.co.valtalia.common.protocol.message;

/**
 * An int and three string buffers, read as RefBatchReaderE reads them.
 */
public class JoinGroupNotification extends RefBatchReaderE {
}
