/*
 * Byte-level Aho–Corasick matcher: keywords become trie paths carrying their outputs, prepare
 * links each state to its failure state, and search walks a text once, yielding each position
 * where some keyword ends. Keywords can be added only before prepare, and search works only after
 * it.
 */
package kr.co.sylatra.member.common.wordfilter;

import java.util.Iterator;

public class KeywordSearcher {

	private State root;
	private boolean prepared;

	public KeywordSearcher() {
	      super();
	      this.root = new State(0);
	      this.prepared = false;
	   }

	public void addKeyword(byte[] keywordBytes, Object output) {
		if (this.prepared) {
			throw new IllegalStateException("can't add keywords after"
					+ " prepare() is called");
		} else {
			this.root.addPath(keywordBytes).addOutput(output);
			return;
		}
	}

	public void prepare() {
		this.buildFailureLinks();
		this.prepared = true;
	}

	public Iterator search(byte[] text) {
		return new SearchIterator(this, this.startSearch(text));
	}

	private void buildFailureLinks() {
		NodeQueue q = new NodeQueue();

		int c;
		for (c = 0; c < 256; ++c) {
			if (this.root.getChild((byte) c) != null) {
				this.root.getChild((byte) c).setFailure(this.root);
				q.enqueue(this.root.getChild((byte) c));
			}
		}

		// Root now has a child for every byte, looping to itself where no keyword starts, so the
		// failure walks below and in nextMatch stop at root at the latest.
		this.fillRootTransitions();

		while (!q.isEmpty()) {
			State s = q.poll();
			byte[] bytes = s.getTransitionBytes();

			for (int i = 0; i < bytes.length; ++i) {
				c = bytes[i];
				State next = s.getChild((byte) c);
				q.enqueue(next);

				State f;
				for (f = s.getFailure(); f.getChild((byte) c) == null; f = f
						.getFailure()) {
					;
				}

				next.setFailure(f.getChild((byte) c));
				// The state inherits its failure state's outputs, so it reports every keyword
				// ending as a suffix of its path; with "she" and "he", the state for "she" also
				// holds "he".
				next.getOutputs().addAll(f.getChild((byte) c).getOutputs());
			}
		}

	}

	private void fillRootTransitions() {
		for (int i = 0; i < 256; ++i) {
			if (this.root.getChild((byte) i) == null) {
				this.root.setChild((byte) i, this.root);
			}
		}

	}

	SearchResult startSearch(byte[] text) {
		if (!this.prepared) {
			throw new IllegalStateException("can't start search until prepare()");
		} else {
			return this.nextMatch(new SearchResult(this.root, text, 0));
		}
	}

	SearchResult nextMatch(SearchResult r) {
		byte[] text = r.text;
		State state = r.state;

		for (int i = r.position; i < text.length; ++i) {
			byte b = text[i];

			while (state.getChild(b) == null) {
				state = state.getFailure();
			}

			state = state.getChild(b);
			if (state.getOutputs().size() > 0) {
				// position is one past the last matched byte, which is also where the following
				// nextMatch resumes.
				return new SearchResult(state, text, i + 1);
			}
		}

		return null;
	}
}
