/*
 * Byte-to-state map backed by a 256-slot array indexed by the unsigned byte value, so byte -1 uses
 * slot 255.
 */
package kr.co.sylatra.member.common.wordfilter;

class ArrayTransitionMap implements TransitionMap {
	private State[] states = new State[256];

	public ArrayTransitionMap() {
		for (int i = 0; i < states.length; ++i){
			states[i] = null;
		}
	}

	public State getState(byte b) {
		return states[b & 0xFF];
	}

	public void setState(byte b, State state) {
		states[b & 0xFF] = state;
	}

	/**
	 * Counts set slots first to size the result, then lists their bytes in ascending unsigned
	 * order.
	 */
	public byte[] getStateBytes() {
		int size = 0;

		int i;
		for (i = 0; i < states.length; ++i){
			if (states[i] != null){
				++size;
			}
		}

		byte[] ret = new byte[size];
		int next = 0;
		for (i = 0; i < states.length; ++i) {
			if (states[i] != null) {
				ret[next] = (byte) i;
				++next;
			}
		}

		return ret;
	}
}
