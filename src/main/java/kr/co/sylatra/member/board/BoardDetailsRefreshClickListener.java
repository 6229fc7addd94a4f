/*
 * Restores the saved previous line id and board type on the details activity, then reloads it so
 * the reload runs with those earlier values.
 */
package kr.co.sylatra.member.board;

import android.view.View;

class BoardDetailsRefreshClickListener implements View.OnClickListener {

	final BoardDetailsActivity activity;

	BoardDetailsRefreshClickListener(BoardDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.lineId = activity.prevLineId;
		activity.boardType = activity.prevBoardType;
		activity.reloadActivity();
	}
}
