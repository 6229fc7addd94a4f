package kr.co.valtalia.common.protocol.packet2;

/**
 * An int and three string buffers, read as ThemeInfo reads them.
 */
public class FriendResponse extends ThemeInfo {
}
