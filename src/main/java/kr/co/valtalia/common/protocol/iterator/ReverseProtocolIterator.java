/*
 * Hands out an array of protocol messages from the last element back toward the first, counting
 * how many have been returned against a total.
 */
package kr.co.valtalia.common.protocol.iterator;

import java.util.Iterator;

import kr.co.valtalia.common.protocol.ProtocolMessage;

public class ReverseProtocolIterator implements Iterator {

	private int position;
	
	private int remaining;
	
	private int total;
	
	private ProtocolMessage[] protocols;
	
	
	@Override
	public Object next() {
		return this.previous();
	}

	@Override
	public boolean hasNext() {
		// More elements remain while fewer than total have been handed out.
		return remaining < total;
	}

	@Override
	public void remove() {
		// noop
	}
	
	public ProtocolMessage previous() {
		ProtocolMessage m = null;
		if(remaining < total) {
			remaining++;
			// A position of -1 marks the first call, which jumps to the last index.
			if(position == -1) { // start
				position = protocols.length - 1;
			}
			m = protocols[position--];
		}
		return m;
	}
	

}
