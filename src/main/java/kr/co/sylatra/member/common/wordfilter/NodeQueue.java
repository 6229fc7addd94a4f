/*
 * FIFO queue of states for the breadth-first pass in KeywordSearcher. enqueue appends to pending;
 * when ready is empty, poll moves pending into ready in reverse and takes from its end, so after
 * enqueuing a, b, c, poll returns a, b, then c.
 */
package kr.co.sylatra.member.common.wordfilter;

import java.util.ArrayList;

class NodeQueue {
	ArrayList ready;
	ArrayList pending;

	public NodeQueue() {
		this.ready = new ArrayList();
		this.pending = new ArrayList();
	}

	public void enqueue(State state) {
		this.pending.add(state);
	}

	public boolean isEmpty() {
		return this.ready.isEmpty() && this.pending.isEmpty();
	}

	public State poll() {
		if (this.isEmpty()) {
			throw new IllegalStateException();
		} else {
			if (this.ready.isEmpty()) {
				for (int i = this.pending.size() - 1; i >= 0; --i){
					this.ready.add(this.pending.remove(i));
				}

				assert this.pending.isEmpty();

				assert !this.ready.isEmpty();
			}

			return (State) this.ready.remove(this.ready.size() - 1);
		}
	}
}
