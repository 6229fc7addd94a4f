/*
 * Runnable posted by AppUtils.finishAndRestart that, when its Handler runs it, calls
 * AppUtils.shutdownApp on the activity captured at construction.
 */
package kr.co.valtalia.common.utils;

import android.app.Activity;

class FinishRunnable implements Runnable {
	
	private final Activity activity;
	
	FinishRunnable( final Activity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void run() {

		AppUtils.shutdownApp(this.activity);
		
	}
}
