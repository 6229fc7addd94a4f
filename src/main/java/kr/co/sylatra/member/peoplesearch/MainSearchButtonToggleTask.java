/*
 * Runnable that enables or disables the main screen's search button according to the flag it was
 * built with. Any exception raised while doing so is caught and only logged.
 */
package kr.co.sylatra.member.peoplesearch;

import android.util.Log;

class MainSearchButtonToggleTask implements Runnable {

	final PeopleSearchMainActivity activity;
	private final boolean enabled;

	MainSearchButtonToggleTask(PeopleSearchMainActivity activity, boolean enabled) {
		this.activity = activity;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		try {

			if (this.enabled == false) {
				this.activity.mSearchBtn.setEnabled(false);
			} else {
				this.activity.mSearchBtn.setEnabled(true);
			}
		} catch (Exception e) {
			Log.e("PeopleSearchMainActivity", "setEnableButtonSearch()");
		}
	}
}
