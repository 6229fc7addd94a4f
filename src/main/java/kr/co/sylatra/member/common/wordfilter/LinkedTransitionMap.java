/*
 * Byte-to-state map kept as a singly linked list; setState prepends, getState searches linearly,
 * and getStateBytes lists keys newest first. Only getOrCreateChild calls setState on such maps,
 * after getState returned null, so each key appears once.
 */
package kr.co.sylatra.member.common.wordfilter;

class LinkedTransitionMap implements TransitionMap {
	private TransitionEntry head = null;

	public LinkedTransitionMap() {
	}

	public State getState(byte b) {
		for (TransitionEntry e = this.head; e != null; e = e.next) {
			if (e.key == b) {
				return e.state;
			}
		}

		return null;
	}

	public void setState(byte b, State state) {
		this.head = new TransitionEntry(b, state, this.head);
	}

	public byte[] getStateBytes() {
		int size = 0;

		for (TransitionEntry e = this.head; e != null; e = e.next) {
			++size;
		}

		byte[] ret = new byte[size];
		int next = 0;

		for (TransitionEntry e = this.head; e != null; e = e.next) {
			ret[next] = e.key;
			++next;
		}

		return ret;
	}
}
