/*
 * Trie node for KeywordSearcher: holds its children by byte, its failure state and the outputs of
 * keywords ending here.
 */
package kr.co.sylatra.member.common.wordfilter;

import java.util.HashSet;
import java.util.Set;

class State {
	private int depth;
	private TransitionMap transitions;
	private State failure;
	private Set outputs;

	public State(int depth) {
		this.depth = depth;
		// States at depth 0 to 3 use a 256-slot array for direct lookup; deeper states use a
		// linked list that grows per child.
		if (depth > 3) {
			this.transitions = new LinkedTransitionMap();
		} else {
			this.transitions = new ArrayTransitionMap();
		}

		this.failure = null;
		this.outputs = new HashSet();
	}

	public State getOrCreateChild(byte b) {
		State state;
		if (this.transitions.getState(b) != null) {
			state = this.transitions.getState(b);
		} else {
			state = new State(this.depth + 1);
			this.transitions.setState(b, state);
		}

		return state;
	}

	/**
	 * Follows or creates one child per byte and returns the state at the end; an empty array
	 * returns this state itself.
	 */
	public State addPath(byte[] bytes) {
		State state = this;

		for (int i = 0; i < bytes.length; ++i) {
			if (state.transitions.getState(bytes[i]) != null) {
				state = state.transitions.getState(bytes[i]);
			} else {
				state = state.getOrCreateChild(bytes[i]);
			}
		}

		return state;
	}

	public void addOutput(Object output) {
		this.outputs.add(output);
	}

	public byte[] getTransitionBytes() {
		return this.transitions.getStateBytes();
	}

	public void setChild(byte b, State state) {
		this.transitions.setState(b, state);
	}

	public void setFailure(State f) {
		this.failure = f;
	}

	public State getFailure() {
		return this.failure;
	}

	public State getChild(byte b) {
		return this.transitions.getState(b);
	}

	/**
	 * Returns the live set, which buildFailureLinks extends in place.
	 */
	public Set getOutputs() {
		return this.outputs;
	}
}
