/*
 * Shared singleton listener that ignores selection changes; it is used when no listener is given.
 */
package kr.co.sylatra.member.board.adapter;

final class NoOpSelectionListener implements SelectionListener {
	public static final SelectionListener EMPTY = new NoOpSelectionListener();

	private NoOpSelectionListener() {
	}

	@Override
	public void onSelectionChanged(boolean selected) {
	}
}
