package kr.co.valtalia.common.protocol.messages2;

/**
 * An int and three string buffers, read as DataSyncReply reads them.
 */
public class DataSyncInfo extends DataSyncReply {
}
