/*
 * Starts the refresh icon animation on the UI thread, then asks the activity to reload its groups.
 */
package kr.co.sylatra.member.board;

import android.view.View;

class BoardRefreshClickListener implements View.OnClickListener {

	final BoardActivity activity;

	BoardRefreshClickListener(BoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		activity.runOnUiThread(new BoardRefreshAnimationRunnable(this));

		activity.refreshGroups();
	}
}
