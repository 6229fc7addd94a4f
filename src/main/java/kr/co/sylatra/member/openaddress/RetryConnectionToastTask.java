/*
 * Shows a short toast with the retry_after_connecting string in the host activity; Toast needs a
 * Looper thread, normally the UI thread.
 */
package kr.co.sylatra.member.openaddress;

import android.widget.Toast;

import kr.co.sylatra.member.R;

class RetryConnectionToastTask implements Runnable {

	final OpenAddressFriendFragment activity;
	
	RetryConnectionToastTask(OpenAddressFriendFragment parent) {
		this.activity = parent;
	}
	
	@Override
	public void run() {
		Toast.makeText(activity.activity, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
	}
}
