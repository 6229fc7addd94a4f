/*
 * One link of a LinkedTransitionMap list, pointing to the entry added before it.
 */
package kr.co.sylatra.member.common.wordfilter;

class TransitionEntry {
	byte key;
	State state;
	TransitionEntry next;

	public TransitionEntry(byte key, State state, TransitionEntry next) {
		this.key = key;
		this.state = state;
		this.next = next;
	}
}
