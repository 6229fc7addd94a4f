/*
 * Stops the list activity's refresh animation, which must be non-null when this runs.
 */
package kr.co.sylatra.member.board;

class BoardListCancelAnimationRunnable implements Runnable {

	final BoardListActivity activity;

	BoardListCancelAnimationRunnable(BoardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshAnimation.cancel();
	}
}
