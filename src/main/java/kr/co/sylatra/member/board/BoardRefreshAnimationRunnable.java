/*
 * Spins the BoardActivity refresh icon, reaching the activity through the click listener that
 * posts it. It skips silently when the animation or the icon is null.
 */
package kr.co.sylatra.member.board;

class BoardRefreshAnimationRunnable implements Runnable {

	final BoardRefreshClickListener host;

	BoardRefreshAnimationRunnable(BoardRefreshClickListener host) {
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
