package kr.co.sylatra.wgamecenter.api;

import android.view.View;

/**
 * The screen's hidden run button closes the game center screen.
 */
class CloseClickListener implements View.OnClickListener {
	final WGameCenterActivity activity;

	CloseClickListener(WGameCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
