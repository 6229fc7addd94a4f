/*
 * One match and a resume point: the state reached, the text, and position, the index just past the
 * match's last byte.
 */
package kr.co.sylatra.member.common.wordfilter;

import java.util.Set;

public class SearchResult {
	State state;
	byte[] text;
	int position;

	SearchResult(State state, byte[] text, int position) {
		this.state = state;
		this.text = text;
		this.position = position;
	}

	public Set getOutputs() {
		return this.state.getOutputs();
	}
	public int getPosition() {
		return this.position;
	}
}
