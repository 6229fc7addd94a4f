/*
 * Receives connection state changes; ReadThread sends state 1 with a null packet after losing the
 * connection.
 */
package kr.co.valtalia.common.image;

public interface SocketEventListener {

	void onEvent(int state, Packet packet, Object... vars);

}
