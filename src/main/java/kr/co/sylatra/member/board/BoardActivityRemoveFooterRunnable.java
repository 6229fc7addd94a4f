/*
 * Detaches the list footer at most once: after removal the field is nulled, so a later run finds
 * nothing to do.
 */
package kr.co.sylatra.member.board;

class BoardActivityRemoveFooterRunnable implements Runnable {

	final BoardActivity activity;

	BoardActivityRemoveFooterRunnable(BoardActivity activity) {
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
