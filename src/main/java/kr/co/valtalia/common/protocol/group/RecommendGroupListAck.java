package kr.co.valtalia.common.protocol.group;

/**
 * The RefBatchReaderH reply under another name its callers use. One message stands under
 * message.RecommendGroupListAck, group.RecommendGroupListAck; the parser builds the last,
 * group.RecommendGroupListAck, so a cast to any of them holds.
 */
public class RecommendGroupListAck extends kr.co.valtalia.common.protocol.message.RecommendGroupListAck {
}
