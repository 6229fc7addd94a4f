/*
 * Starts the refresh icon spinning with the activity's refresh animation, reaching the activity
 * through the click listener that posts it. It does nothing if either is null.
 */
package kr.co.sylatra.member.board;

class BoardListRefreshAnimationRunnable implements Runnable {

	final BoardListRefreshClickListener host;

	BoardListRefreshAnimationRunnable(BoardListRefreshClickListener host) {
		this.host = host;
	}

	@Override
	public void run() {
		if (host.activity.refreshAnimation != null && host.activity.refreshIcon != null) {
			host.activity.refreshAnimation.start();
			host.activity.refreshIcon.startAnimation(host.activity.refreshAnimation);
		}
	}

}
