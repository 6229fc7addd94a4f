/*
 * Stops the BoardActivity refresh animation, which must already be non-null when this runs.
 */
package kr.co.sylatra.member.board;

class BoardActivityCancelAnimationRunnable implements Runnable {

	final BoardActivity activity;

	BoardActivityCancelAnimationRunnable(BoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshAnimation.cancel();
	}
}
