/*
 * Keeps the last ten ProtocolMessages in a ring buffer, shared through getInstance, and looks one
 * up by its header. add writes after tail; once all ten slots are used it restarts at slot 0,
 * overwriting the oldest, and size stays at ten from then on. findPacket walks from newest to
 * oldest and matches headers by reference, not by equals.
 */
package kr.co.valtalia.common.protocol;

import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.iterator.ReverseProtocolIterator;

public class PacketHistory {
	private static PacketHistory instance = new PacketHistory();
	private ReverseProtocolIterator[] slots;
	private int offset;
	private ProtocolMessage[] packets;
	private int tail;
	private boolean wrapped;
	
	public static PacketHistory getInstance() {
		return instance;
	}
	
	public PacketHistory() {
		slots = new ReverseProtocolIterator[3];
		offset = 0;
		packets = new ProtocolMessage[10];
		tail = -1;
		wrapped = false;
	}
	
	public ProtocolMessage findPacket(Header2 header) {
		ProtocolMessage packet = null;
		int size = size();
		int tail = this.tail;
		for(int i=0; i<size; i++) {
			packet = packetAt(i, tail);
			if(packet.header == header) return packet;
		}
		return null;
	}
	
	// i-th packet counted backwards from the most recent one in the ring buffer
	private ProtocolMessage packetAt(int i, int tail) {
		int index = tail - i;
		// Example: with tail 2, wrapped, and i 5, index -3 becomes 7.
		if(wrapped && index <= -1) {
			index += packets.length;
		}
		if(index < 0 || index > packets.length - 1) {
			return null;
		}
		return packets[index];
	}
	
	public int size() {
		return wrapped? packets.length : tail + 1;
	}
	
	public void add(ProtocolMessage packet) {
		if(tail + 1 == packets.length) {
			wrapped = true;
			tail = -1;
		}
		tail++;
		packets[tail] = packet;
	}
}
