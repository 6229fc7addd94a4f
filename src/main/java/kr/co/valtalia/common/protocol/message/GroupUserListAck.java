package kr.co.valtalia.common.protocol.message;

/**
 * The RefBatchReaderA reply under another name its callers use. One message stands under
 * message.GroupUserListAck, group.GroupUserListAck; the parser builds the last,
 * group.GroupUserListAck, so a cast to any of them holds.
 */
public class GroupUserListAck extends RefBatchReaderA {
}
