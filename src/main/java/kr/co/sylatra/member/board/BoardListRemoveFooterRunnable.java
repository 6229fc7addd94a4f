/*
 * Removes the list footer if one is attached and nulls the field, so the footer is detached only
 * once and later runs do nothing.
 */
package kr.co.sylatra.member.board;

class BoardListRemoveFooterRunnable implements Runnable {

	final BoardListActivity activity;

	BoardListRemoveFooterRunnable(BoardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.footerView != null) {
			activity.listView.removeFooterView(activity.footerView);
			activity.listView.invalidate();
			activity.footerView = null;
		}
	}
}
