package kr.co.sylatra.wgamecenter.api;

import android.webkit.JavascriptInterface;

/**
 * The web page's bridge, named "MemberResponseInterface" in JavaScript:
 * MemberResponseInterface.sendResponse(action, mode, data) runs the action (ActionRunnable) on the
 * screen's thread.
 */
class ActivityMessageRelay {
	final WGameCenterActivity activity;

	ActivityMessageRelay(WGameCenterActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void sendResponse(int action, int mode, String data) {
		activity.runOnUiThread(new ActionRunnable(this, action, mode, data));
	}
}
