package kr.co.valtalia.common.protocol.packet2;

/**
 * An int and three string buffers, read as SchoolMateUploadAck reads them.
 */
public class InviteResponse extends SchoolMateUploadAck {
}
