package kr.co.valtalia.common.protocol.post;

import kr.co.valtalia.common.protocol.message2.IndexedRecord;

/**
 * An int and three string buffers, read as IndexedRecord reads them.
 */
public class RequestListReply extends IndexedRecord {
}
