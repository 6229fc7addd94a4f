/*
 * Callback told true when a selection exists and false once it empties.
 */
package kr.co.sylatra.member.board.adapter;

public interface SelectionListener {
	public void onSelectionChanged(boolean selected);
}
