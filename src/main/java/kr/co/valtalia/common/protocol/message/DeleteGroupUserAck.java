package kr.co.valtalia.common.protocol.message;

/**
 * The RefBatchReaderG reply under another name its callers use. One message stands under
 * message.DeleteGroupUserAck, group.DeleteGroupUserAck; the parser builds the last,
 * group.DeleteGroupUserAck, so a cast to any of them holds.
 */
public class DeleteGroupUserAck extends RefBatchReaderG {
}
