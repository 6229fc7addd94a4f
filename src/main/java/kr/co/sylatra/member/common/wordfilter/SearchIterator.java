/*
 * Lazy iterator over matches: it holds the next SearchResult and, on returning it, asks
 * KeywordSearcher.nextMatch for the one after, so a null next ends iteration. remove is not
 * supported.
 */
package kr.co.sylatra.member.common.wordfilter;

import java.util.Iterator;
import java.util.NoSuchElementException;

class SearchIterator implements Iterator {
	private KeywordSearcher searcher;
	private SearchResult next;

	SearchIterator(KeywordSearcher searcher, SearchResult first) {
		this.searcher = searcher;
		this.next = first;
	}

	public boolean hasNext() {
		return this.next != null;
	}

	public Object next() {
		if (!this.hasNext()) {
			throw new NoSuchElementException();
		} else {
			SearchResult ret = this.next;
			this.next = this.searcher.nextMatch(this.next);
			return ret;
		}
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
